/*
 * Holds the Hilt modules for DlcAnimateViewModel: an empty binds module in the ViewModel
 * component, and a key module in the singleton component whose provide() returns the view model's
 * fully qualified class name as a string key.
 */
package com.elberio.core_app.character.info;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = DlcAnimateViewModel.class
)
public final class DlcAnimateViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    public static String provide() {
      return "com.elberio.core_app.character.info.DlcAnimateViewModel";
    }
  }
}
