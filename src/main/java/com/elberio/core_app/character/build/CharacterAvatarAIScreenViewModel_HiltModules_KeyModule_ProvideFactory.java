/*
 * Dagger factory for CharacterAvatarAIScreenViewModel's key: get delegates to the static provide,
 * which null-checks KeyModule's constant and returns it. InstanceHolder keeps one shared factory.
 */
package com.elberio.core_app.character.build;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class CharacterAvatarAIScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException on a null module result; the constant
    // here is never null.
    return (String) Preconditions.checkNotNullFromProvides(CharacterAvatarAIScreenViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Java creates INSTANCE only when this holder class is first used.
   */
  public static final class InstanceHolder {
    public static final CharacterAvatarAIScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CharacterAvatarAIScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
