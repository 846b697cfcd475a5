/*
 * Dagger factory that supplies IStatics by calling provideStatics on the StaticModule held in the
 * module field and rejecting a null result.
 */
package com.elberio.chat.statics;

import com.elberio.baseapi.IStatics;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class StaticModule_ProviderStaticApiFactory implements Factory<IStatics> {
  public StaticModule module;

  @Override
  public IStatics get() {
    // module must be set before get; a null module makes provideStaticApi throw
    // NullPointerException when it dereferences the instance.
    return provideStaticApi(module);
  }

  public static IStatics provideStaticApi(StaticModule instance) {
    // A null from provideStatics makes checkNotNullFromProvides throw NullPointerException instead
    // of returning it.
    return (IStatics) Preconditions.checkNotNullFromProvides(instance.provideStatics());
  }
}
