/*
 * Holds the two Hilt modules for CharacterCreatorViewModel. KeyModule, in the activity-retained
 * component, returns the view model's fully qualified class name as its key. BindsModule, in the
 * view-model component, declares no bindings.
 */
package com.elberio.core_app.character.build;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = CharacterCreatorViewModel.class
)
public final class CharacterCreatorViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    public static String provide() {
      // The string matches this package plus the view model's class name.
      return "com.elberio.core_app.character.build.CharacterCreatorViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }
}
