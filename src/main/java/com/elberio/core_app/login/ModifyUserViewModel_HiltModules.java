/*
 * Declares two Hilt modules for ModifyUserViewModel: an empty one installed in ViewModelComponent
 * and one in SingletonComponent that supplies a string key.
 */
package com.elberio.core_app.login;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = ModifyUserViewModel.class
)
public final class ModifyUserViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    /**
     * The key is the view model's fully qualified class name.
     */
    public static String provide() {
      return "com.elberio.core_app.login.ModifyUserViewModel";
    }
  }
}
