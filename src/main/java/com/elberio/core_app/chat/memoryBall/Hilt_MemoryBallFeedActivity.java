/*
 * Abstract activity base that injects MemoryBallFeedActivity through Hilt's activity component.
 * Registering a context-available listener in the constructor makes injection happen as soon as
 * the activity has a context. The manager is created lazily, at most once, by componentManager().
 * generatedComponent() hands its component to injectActivity(), which casts it to
 * MemoryBallFeedActivity_GeneratedInjector. The injected flag limits injection to one pass. The
 * default ViewModel factory is wrapped so Hilt can create view models for this activity.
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

public abstract class Hilt_MemoryBallFeedActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile so a manager published under the lock is seen by threads that read it without
   * locking.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MemoryBallFeedActivity() {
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
    // First check avoids locking once the manager exists; the second, under componentLock, keeps
    // creation to a single manager even when threads race.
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
    // Setting the flag first means a second listener callback, or a retry after an exception,
    // skips injection.
    if (!injected) {
      injected = true;
      ((MemoryBallFeedActivity_GeneratedInjector) generatedComponent()).injectMemoryBallFeedActivity(UnsafeCasts.<MemoryBallFeedActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory is passed in as the fallback for view models Hilt does not handle.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
