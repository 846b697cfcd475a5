/*
 * Supplies the string key from MemoryBallChangeImageViewModel_HiltModules.KeyModule. get()
 * delegates to the static provide(), which runs the module's value through
 * Preconditions.checkNotNullFromProvides, so a null fails at once rather than being injected.
 * InstanceHolder keeps a single shared factory instance.
 */
package com.elberio.core_app.chat.memoryBall.modify;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MemoryBallChangeImageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MemoryBallChangeImageViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final MemoryBallChangeImageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MemoryBallChangeImageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
