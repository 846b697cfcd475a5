/*
 * Groups the Hilt modules bound to MyCharactersViewModel: an empty one installed in the view-model
 * component and a singleton one whose provide method yields the key.
 */
package com.elberio.core_app.character.my;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = MyCharactersViewModel.class
)
public final class MyCharactersViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    /**
     * The key is the view model's fully qualified class name.
     */
    public static String provide() {
      return "com.elberio.core_app.character.my.MyCharactersViewModel";
    }
  }
}
