/*
 * Exposes the CharacterSearchViewModel key as a Dagger factory: get() delegates to the static
 * provide(), which reads KeyModule.getViewModelKey() and passes it through
 * Preconditions.checkNotNullFromProvides, throwing if the value is null.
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
public final class CharacterSearchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CharacterSearchViewModel_HiltModules.KeyModule.getViewModelKey());
  }

  /**
   * Holds one shared factory instance, created when InstanceHolder is first loaded; sharing works
   * because the factory keeps no state.
   */
  public static final class InstanceHolder {
    public static final CharacterSearchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CharacterSearchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
