/*
 * Abstract activity base that injects MemoryBallDetailActivity through Hilt's activity component.
 * Injection is triggered by a context-available listener registered in the constructor. A single
 * ActivityComponentManager is built lazily by componentManager(), and generatedComponent() passes
 * its component to injectActivity(). injectActivity() casts the component to
 * MemoryBallDetailActivity_GeneratedInjector. The injected flag ensures injection runs only once.
 * The default ViewModel factory is wrapped so Hilt can create view models.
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

public abstract class Hilt_MemoryBallDetailActivity extends BaseActivity
    implements GeneratedComponentManagerHolder {
  /**
   * Volatile, so a manager created under the lock is visible to threads that read it without
   * locking.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected = false;

  public Hilt_MemoryBallDetailActivity() {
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
    // The unlocked check keeps later calls cheap; the recheck under componentLock stops racing
    // threads from creating two managers.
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
    // The flag flips before injection, so any repeat call, including one after a failure, does
    // nothing.
    if (!injected) {
      injected = true;
      ((MemoryBallDetailActivity_GeneratedInjector) generatedComponent()).injectMemoryBallDetailActivity(UnsafeCasts.<MemoryBallDetailActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The inherited factory remains the fallback behind Hilt's factory.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
