/*
 * Hooks NotifyNewContentActivity into Hilt. The constructor registers a context-available listener
 * that triggers inject(). inject() asks componentManager() for the activity component, creating it
 * on first use under a lock. It then calls the component's injector method with this instance. The
 * default view model factory is replaced with one that consults Hilt first.
 */
package com.elberio.core_app.notify;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.elberio.baseui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_NotifyNewContentActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * The manager is created lazily. Reads go through componentManager() so the null check and
   * locking are applied.
   */
  public volatile ActivityComponentManager componentManager;

  /**
   * This is a dedicated lock object, so synchronizing does not contend with other code that locks
   * on the activity.
   */
  public final Object componentManagerLock = new Object();

  public boolean injected = false;

  public Hilt_NotifyNewContentActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    this.addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      // Only reached while the field is still null. Threads that arrive later see the stored
      // manager and return without locking.
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden by subclasses to provide a custom
   * implementation.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    if (!injected) {
      // Marking the instance before the call means a second context callback skips injection. The
      // unchecked cast assumes the object is a NotifyNewContentActivity.
      injected = true;
      ((NotifyNewContentActivity_GeneratedInjector) generatedComponent())
          .injectNotifyNewContentActivity(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The superclass factory is passed in as the fallback for view models not handled by Hilt.
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
}
