/*
 * Base activity that wires Hilt injection into CharacterDlcCreatorActivity. A listener added in
 * the constructor calls inject() when the context becomes available. inject() casts the component
 * from the lazily created ActivityComponentManager to
 * CharacterDlcCreatorActivity_GeneratedInjector and hands this activity to it. The default
 * ViewModel factory is wrapped with Hilt's activity factory so that view models can be injected.
 */
package com.elberio.core_app.character.dlc;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.elberio.baseui.base.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CharacterDlcCreatorActivity extends BaseActivity implements GeneratedComponentManagerHolder {
  public Hilt_CharacterDlcCreatorActivity() {
    registerInjectListener();
  }

  private void registerInjectListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(final Context context) {
        inject();
      }
    });
  }

  public volatile ActivityComponentManager componentManager;

  public final Object componentManagerLock = new Object();

  public final ActivityComponentManager componentManager() {
    // The volatile read avoids the lock once the manager exists. The repeated null check inside
    // the synchronized block ensures only one manager is created when threads race.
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

  public boolean injected = false;

  public void inject() {
    // Marking the flag before the call makes later calls no-ops, even if the first injection threw
    // partway through.
    if (!injected) {
      injected = true;
      ((CharacterDlcCreatorActivity_GeneratedInjector) generatedComponent()).injectCharacterDlcCreatorActivity(UnsafeCasts.unsafeCast(this));
    }

  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }
}
