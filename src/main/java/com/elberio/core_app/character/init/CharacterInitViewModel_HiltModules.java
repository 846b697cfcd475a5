/*
 * Holds the two Hilt modules tied to CharacterInitViewModel: an empty bindings module for the
 * view-model component and a singleton-scoped module that supplies its key string.
 */
package com.elberio.core_app.character.init;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = CharacterInitViewModel.class
)
public final class CharacterInitViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    /**
     * Returns the view model's fully qualified class name, which serves as its key.
     */
    public static String provide() {
      return "com.elberio.core_app.character.init.CharacterInitViewModel";
    }
  }
}
