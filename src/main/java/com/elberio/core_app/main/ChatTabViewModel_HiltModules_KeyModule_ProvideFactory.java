/*
 * Wraps the ChatTabViewModel key in a Dagger factory; both get() and the static provide() return
 * KeyModule.getViewModelKey() after Preconditions.checkNotNullFromProvides rejects a null value.
 */
package com.elberio.core_app.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChatTabViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(ChatTabViewModel_HiltModules.KeyModule.getViewModelKey());
  }

  /**
   * Single shared, stateless instance, created lazily when this holder class is first loaded.
   */
  public static final class InstanceHolder {
    public static final ChatTabViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChatTabViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
