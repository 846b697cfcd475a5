/*
 * Supplies an IShare: get passes the held ShareModule to the static providerShare, which calls
 * provideShare on it and needs no other dependency.
 */
package com.elberio.ata_android.share;

import com.elberio.baseapi.IShare;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings("unchecked")
public final class ShareModule_ProviderShareFactory implements Factory<IShare> {
  /**
   * Must be assigned before get runs, since nothing here sets it.
   */
  public ShareModule module;

  @Override
  public IShare get() {
    return providerShare(module);
  }

  public static IShare providerShare(ShareModule instance) {
    // A null from provideShare makes this throw instead of reaching the caller.
    return Preconditions.checkNotNullFromProvides(instance.provideShare());
  }
}
