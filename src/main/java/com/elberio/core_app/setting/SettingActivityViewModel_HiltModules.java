/*
 * Holds two modules for SettingActivityViewModel. KeyModule, in the activity-retained component,
 * supplies the class name as a key. BindsModule, in the view-model component, declares no
 * bindings.
 */
package com.elberio.core_app.setting;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = SettingActivityViewModel.class
)
public final class SettingActivityViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    public static String provide() {
      // This string must equal SettingActivityViewModel's fully qualified name, so renaming or
      // moving the class requires updating it.
      return "com.elberio.core_app.setting.SettingActivityViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }
}
