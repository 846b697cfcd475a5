package com.elberio.core_app.startUp;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

/**
 * A collection of Hilt modules for ViewModel bindings.
 */
@OriginatingElement(
    topLevelClass = SplashViewModel.class
)
public final class SplashViewModel_HiltModules {
  @Module
  @InstallIn(SingletonComponent.class)
  public abstract static class BindsModule {
  }

  /**
   * The Hilt module that provides the key for SplashViewModel.
   */
  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    public static String provide() {
      // The key is SplashViewModel's fully qualified class name, so renaming or moving that class
      // means changing this string as well.
      return "com.elberio.core_app.startUp.SplashViewModel";
    }
  }
}
