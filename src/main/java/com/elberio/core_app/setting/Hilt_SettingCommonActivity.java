/*
 * Base activity that injects the members of SettingCommonActivity through an
 * ActivityComponentManager. The constructor registers a context-available listener, so inject()
 * runs once the ComponentActivity has a context. inject() gets the component from
 * generatedComponent(), which builds the manager lazily under a lock, casts it to the injector
 * interface and hands this activity over. The injected flag turns repeat calls into no-ops. The
 * default view model factory is wrapped so that view models come from the same activity component.
 */
package com.elberio.core_app.setting;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_SettingCommonActivity extends ComponentActivity implements GeneratedComponentManagerHolder {
  /** Created lazily by {@link #componentManager()}. */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_SettingCommonActivity() {
    super();
    // Registering in the constructor means injection is started by the context becoming available,
    // not by any call a subclass must remember to make.
    registerInjectListener();
  }

  // Injection runs once a context is available.
  private void registerInjectListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  /** Returns the component manager, creating it on first use under a lock. */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked read skips the lock once the volatile field is set. The
    // second check inside the lock stops two threads that both saw null from each creating a
    // manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates the component manager for this activity. */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /** Injects this activity's members, only the first time it is called. */
  public void inject() {
    if (!injected) {
      // The flag is set before the injector call, so any later or nested call returns at once
      // instead of injecting twice.
      injected = true;
      ((SettingCommonActivity_GeneratedInjector) this.generatedComponent()).injectSettingCommonActivity((SettingCommonActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the superclass factory, passing it as the delegate, so view models requested by this
    // activity can be resolved from the activity's component.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
