/*
 * Application base that builds the singleton component on demand and injects the app once, before
 * AtaApplication's own onCreate runs.
 */
package com.elberio.ata_android;

import com.elberio.core_app.AtaApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_AtaApp extends AtaApplication implements GeneratedComponentManagerHolder {
  /**
   * The supplier builds the root component, giving it this application as the context module.
   */
  public final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
          return DaggerAtaApp_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AtaApp.this))
          .build();
        }
      });

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  /**
   * The flag is set before injecting, so a repeat or reentrant call skips injection instead of
   * running it twice.
   */
  public void injectIfNecessary() {
    if (!injected) {
      injected = true;
      ((AtaApp_GeneratedInjector) generatedComponent()).injectAtaApp(UnsafeCasts.<AtaApp>unsafeCast(this));
    }
  }

  public boolean injected = false;

  @Override
  public void onCreate() {
    // Injecting first lets AtaApplication's onCreate already use injected members.
    injectIfNecessary();
    super.onCreate();
  }
}
