/*
 * Factory for the MemoryBallDetailViewModel key string. get() delegates to the static provide(),
 * which wraps KeyModule.provide() in Preconditions.checkNotNullFromProvides, so a null key throws
 * instead of being returned. InstanceHolder keeps one shared factory, created when that holder
 * class is first used.
 */
package com.elberio.core_app.chat.memoryBall.detail;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@QualifierMetadata
@DaggerGenerated
@ScopeMetadata
public final class MemoryBallDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MemoryBallDetailViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final MemoryBallDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MemoryBallDetailViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
