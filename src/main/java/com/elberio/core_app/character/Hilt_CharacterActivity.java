/*
 * Supplies Hilt injection for CharacterActivity. The constructor registers a context listener
 * whose callback calls inject. inject reaches the component through generatedComponent, which goes
 * through componentManager, then casts it to CharacterActivity_GeneratedInjector. The injected
 * flag ensures that cast and injection happen at most once. getDefaultViewModelProviderFactory
 * routes view-model creation through Hilt's DefaultViewModelFactories.
 */
package com.elberio.core_app.character;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.elberio.baseui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link CharacterActivity}: lazily creates the activity component and injects the
 * activity once a context is available.
 */
public abstract class Hilt_CharacterActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a thread that reads a non-null value also sees a fully built manager; the
   * double-checked lock in componentManager relies on this.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * Final lock object used only while the manager is first created.
   */
  public final Object componentManagerLock = new Object();

  /**
   * Checked and set by inject; it flips to true before the injector call, so a repeated context
   * callback or direct call does nothing.
   */
  public boolean injected = false;

  public Hilt_CharacterActivity() {
    // Registering here, in the constructor, means the listener is in place before the activity's
    // context becomes available.
    addContextListener();
  }

  public final void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    // The first check skips locking once the manager exists. The second check, inside the lock,
    // stops two threads that both saw null from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    // Every call goes through componentManager, so the first caller triggers creation of the
    // manager.
    return componentManager().generatedComponent();
  }

  public void inject() {
    // A second call returns at once because injected is already true.
    if (!injected) {
      injected = true;
      ((CharacterActivity_GeneratedInjector) generatedComponent()).injectCharacterActivity((CharacterActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Passes this activity and the superclass's default factory to DefaultViewModelFactories,
    // which returns the factory actually used for this activity's view models.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
