/*
 * Supplies an ILogin: get fetches an IStatics from its provider and passes it, with the held
 * ShareModule, to the static providerLogin, which calls provideLogin on that module.
 */
package com.elberio.ata_android.share;

import com.elberio.baseapi.ILogin;
import com.elberio.baseapi.IStatics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
@SuppressWarnings("unchecked")
public final class ShareModule_ProviderLoginFactory implements Factory<ILogin> {
  /**
   * Both module and staticsProvider are public and unset here, so they must be assigned before get
   * runs.
   */
  public ShareModule module;

  public Provider<IStatics> staticsProvider;

  @Override
  public ILogin get() {
    return providerLogin(module, staticsProvider.get());
  }

  public static ILogin providerLogin(ShareModule instance, IStatics statics) {
    // A null from provideLogin makes checkNotNullFromProvides throw instead of being returned.
    return Preconditions.checkNotNullFromProvides(instance.provideLogin(statics));
  }
}
