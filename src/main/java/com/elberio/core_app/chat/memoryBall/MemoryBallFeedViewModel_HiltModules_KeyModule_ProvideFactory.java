/*
 * Factory yielding the key string for MemoryBallFeedViewModel. Both get() and the static provide()
 * return KeyModule.provide()'s result after Preconditions.checkNotNullFromProvides, which throws
 * if that result is null. InstanceHolder keeps one shared instance, built on first access to the
 * holder class.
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
public final class MemoryBallFeedViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MemoryBallFeedViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final MemoryBallFeedViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MemoryBallFeedViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
