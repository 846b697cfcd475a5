/*
 * Abstract activity base that injects MemoryBallCoverActivity through Hilt's activity component.
 * The constructor registers a listener, so injection runs when the activity's context becomes
 * available. componentManager() lazily builds a single ActivityComponentManager that
 * generatedComponent() reads. injectActivity() casts that component to
 * MemoryBallCoverActivity_GeneratedInjector and injects this instance once. The default ViewModel
 * factory is wrapped so Hilt can supply view models here.
 */
package com.elberio.core_app.chat.memoryBall;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.elberio.baseui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_MemoryBallCoverActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {
  public volatile ActivityComponentManager componentManager;

  /**
   * Lock object guarding the first creation of componentManager.
   */
  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MemoryBallCoverActivity() {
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
    // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
    // check stops two threads from each creating a manager.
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
    // The flag is set before injecting, so a repeat callback or a failed injection never runs it a
    // second time.
    if (!injected) {
      injected = true;
      ((MemoryBallCoverActivity_GeneratedInjector) generatedComponent()).injectMemoryBallCoverActivity(UnsafeCasts.<MemoryBallCoverActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory is placed in front of the inherited one, which stays as the fallback.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
