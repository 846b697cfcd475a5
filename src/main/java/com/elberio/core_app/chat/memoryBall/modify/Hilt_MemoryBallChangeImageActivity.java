/*
 * Injects MemoryBallChangeImageActivity's dependencies as soon as the activity has a context. The
 * constructor registers a listener whose callback runs inject(). inject() gets the component
 * through componentManager(), which builds the ActivityComponentManager on first use. It casts
 * that component to MemoryBallChangeImageActivity_GeneratedInjector and passes the activity in.
 * The injected flag is set before injection, so later calls do nothing. The default ViewModel
 * factory is wrapped by DefaultViewModelFactories around the superclass factory.
 */
package com.elberio.core_app.chat.memoryBall.modify;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.elberio.baseui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MemoryBallChangeImageActivity extends BaseActivity implements GeneratedComponentManagerHolder {

  /**
   * Stays null until componentManager() first runs; volatile so a thread that reads it as non-null
   * also sees a fully constructed manager.
   */
  public volatile ActivityComponentManager activityComponentManager;

  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_MemoryBallChangeImageActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: the unlocked test skips the lock once the manager exists, and the
    // second test under the lock stops two racing threads from each creating a manager.
    if (activityComponentManager == null) {
      synchronized (componentManagerLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * Creates the component manager.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Injects this activity's dependencies once.
   */
  public void inject() {
    if (!injected) {
      injected = true;
      ((MemoryBallChangeImageActivity_GeneratedInjector) generatedComponent())
          .injectMemoryBallChangeImageActivity(UnsafeCasts.<MemoryBallChangeImageActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
