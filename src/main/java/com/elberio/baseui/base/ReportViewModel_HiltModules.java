/*
 * Holds the two Hilt modules for ReportViewModel. KeyModule sits in the activity-retained
 * component and supplies the view model's fully qualified class name as a string key. BindsModule
 * sits in the view-model component and declares no bindings.
 */
package com.elberio.baseui.base;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = ReportViewModel.class
)
public final class ReportViewModel_HiltModules {
  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    public static String provide() {
      return "com.elberio.baseui.base.ReportViewModel";
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }
}
