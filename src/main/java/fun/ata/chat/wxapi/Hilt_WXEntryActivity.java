/*
 * Gives WXEntryActivity its dependency injection. The constructor registers a context listener
 * that calls inject once a context exists. inject fetches the generated component, which
 * componentManager creates lazily under double-checked locking, and passes the activity to
 * injectWXEntryActivity, which fills its @Inject fields. The default view model factory is wrapped
 * so that view models can also receive injected values.
 */
package fun.ata.chat.wxapi;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base of {@link WXEntryActivity}: lazily creates the activity component and injects the activity
 * once a context is available.
 */
public abstract class Hilt_WXEntryActivity extends ComponentActivity implements
    GeneratedComponentManagerHolder {
  /**
   * Volatile, so the unlocked null check in componentManager sees a manager fully built by another
   * thread.
   */
  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  /**
   * Makes a second inject call do nothing.
   */
  public boolean injected = false;

  public Hilt_WXEntryActivity() {
    // ComponentActivity fires context listeners at the start of its onCreate, so fields are set
    // before the subclass's onCreate gets past super.onCreate.
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public void inject() {
    if (!injected) {
      injected = true;
      ((WXEntryActivity_GeneratedInjector) generatedComponent()).injectWXEntryActivity((WXEntryActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the factory that the superclass would have used instead of replacing it.
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
