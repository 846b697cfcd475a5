/*
 * Hilt modules for MemoryBallDetailViewModel: an empty BindsModule in the ViewModel component, and
 * a KeyModule in the activity-retained component whose provide() returns the view model's fully
 * qualified class name, including the detail package, as its key string.
 */
package com.elberio.core_app.chat.memoryBall.detail;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = MemoryBallDetailViewModel.class
)
public final class MemoryBallDetailViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    public static String provide() {
      return "com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailViewModel";
    }
  }
}
