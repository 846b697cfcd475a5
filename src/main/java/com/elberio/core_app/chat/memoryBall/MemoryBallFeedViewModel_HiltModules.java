/*
 * Holds Hilt modules for MemoryBallFeedViewModel: BindsModule is empty and installed in the
 * ViewModel component, while KeyModule sits in the activity-retained component and returns the
 * view model's fully qualified class name as its key string.
 */
package com.elberio.core_app.chat.memoryBall;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = MemoryBallFeedViewModel.class
)
public final class MemoryBallFeedViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    public static String provide() {
      return "com.elberio.core_app.chat.memoryBall.MemoryBallFeedViewModel";
    }
  }
}
