/*
 * Abstract activity base that injects MemoryBallStartAnimateActivity through Hilt's activity
 * component. The constructor registers a listener that calls injectActivity() once the activity's
 * context is available. componentManager() creates one ActivityComponentManager on first use, and
 * generatedComponent() returns that manager's component. injectActivity() casts the component to
 * MemoryBallStartAnimateActivity_GeneratedInjector and injects this instance a single time. The
 * default ViewModel factory is wrapped so view models can be created through Hilt.
 */
package com.elberio.core_app.chat.memoryBall.detail;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.elberio.baseui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MemoryBallStartAnimateActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so the unlocked read in componentManager() sees a fully published manager.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MemoryBallStartAnimateActivity() {
    super();
    registerInjectionListener();
  }

  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          injectActivity();
        }
      });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked locking: no lock once the manager exists, and the inner check under
    // componentLock prevents a second manager when threads race.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the ActivityComponentManager. Override to provide a custom {@link ActivityComponentManager}.
   */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void injectActivity() {
    // Because the flag is set first, a second callback or a retry after an exception never injects
    // again.
    if (!injected) {
      injected = true;
      ((MemoryBallStartAnimateActivity_GeneratedInjector) generatedComponent()).injectMemoryBallStartAnimateActivity(UnsafeCasts.<MemoryBallStartAnimateActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory comes first, and the inherited factory is the fallback for other view models.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
