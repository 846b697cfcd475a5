/*
 * Declares the Hilt modules for ChatViewModel: an empty bindings module in the view-model
 * component and a singleton-component module that returns the view model's key.
 */
package com.elberio.core_app.chat;

import dagger.Module;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.components.SingletonComponent;

@OriginatingElement(
    topLevelClass = ChatViewModel.class
)
public final class ChatViewModel_HiltModules {
  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
  }

  @Module
  @InstallIn(SingletonComponent.class)
  public static final class KeyModule {
    /**
     * Returns the fully qualified class name used as the key.
     */
    public static String provide() {
      return "com.elberio.core_app.chat.ChatViewModel";
    }
  }
}
