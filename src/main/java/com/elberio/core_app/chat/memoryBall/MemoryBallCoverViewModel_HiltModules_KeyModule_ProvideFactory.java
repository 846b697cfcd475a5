/*
 * Factory that supplies the key string for MemoryBallCoverViewModel. get() defers to the static
 * provide(), which takes KeyModule.provide()'s value and passes it through
 * Preconditions.checkNotNullFromProvides, throwing if it is null. InstanceHolder holds one shared
 * factory, created when the holder class is first loaded.
 */
package com.elberio.core_app.chat.memoryBall;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class MemoryBallCoverViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MemoryBallCoverViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final MemoryBallCoverViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MemoryBallCoverViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
