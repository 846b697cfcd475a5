/*
 * Holds Dagger modules for MainViewModel: an empty binds module in the view-model component and a
 * key module in the activity-retained component that returns a constant key string.
 */
package com.elberio.core_app.main;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = MainViewModel.class
)
public final class MainViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    public static String getViewModelKey() {
      return "com.elberio.core_app.main.MainViewModel";
    }
  }
}
