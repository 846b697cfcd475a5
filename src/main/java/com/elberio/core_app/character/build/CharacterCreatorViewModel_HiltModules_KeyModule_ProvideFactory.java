/*
 * Dagger factory for CharacterCreatorViewModel's key: get delegates to the static provide, which
 * null-checks KeyModule's constant and returns it. InstanceHolder keeps one shared factory.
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
public final class CharacterCreatorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // A null from KeyModule.provide would make checkNotNullFromProvides throw
    // NullPointerException; the constant always passes.
    return (String) Preconditions.checkNotNullFromProvides(CharacterCreatorViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating INSTANCE until the holder is first used.
   */
  public static final class InstanceHolder {
    public static final CharacterCreatorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CharacterCreatorViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
