/*
 * Holds the Hilt modules for CommentViewModel: an empty binds module in the ViewModel component,
 * and a key module in the singleton component whose provide() returns the view model's fully
 * qualified class name as its string key.
 */
package com.elberio.core_app.character.comment;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = CommentViewModel.class
)
public final class CommentViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    public static String provide() {
      return "com.elberio.core_app.character.comment.CommentViewModel";
    }
  }
}
