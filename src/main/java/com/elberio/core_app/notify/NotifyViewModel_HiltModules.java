/*
 * Pairs an empty ViewModelComponent module with an ActivityRetainedComponent key module for
 * NotifyViewModel.
 */
package com.elberio.core_app.notify;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;

@OriginatingElement(
    topLevelClass = NotifyViewModel.class
)
public final class NotifyViewModel_HiltModules {
  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    public static String provide() {
      // Returns NotifyViewModel's fully qualified class name as the key. It must match that
      // class's actual name.
      return "com.elberio.core_app.notify.NotifyViewModel";
    }
  }
}
