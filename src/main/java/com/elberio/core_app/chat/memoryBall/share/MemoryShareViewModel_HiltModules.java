/*
 * Holds two Dagger modules for MemoryShareViewModel. BindsModule is an empty module in the
 * ViewModel component. KeyModule sits in the activity-retained component, and its provide()
 * returns the ViewModel's fully qualified class name as a string key.
 */
package com.elberio.core_app.chat.memoryBall.share;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = MemoryShareViewModel.class
)
public final class MemoryShareViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    public static String provide() {
      return "com.elberio.core_app.chat.memoryBall.share.MemoryShareViewModel";
    }
  }
}
