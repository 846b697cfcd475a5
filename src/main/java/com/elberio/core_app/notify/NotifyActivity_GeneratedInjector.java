/*
 * Entry point installed in ActivityComponent, so the activity component exposes a method that
 * injects a NotifyActivity's fields.
 */
package com.elberio.core_app.notify;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = NotifyActivity.class
)
public interface NotifyActivity_GeneratedInjector {
  void injectNotifyActivity(NotifyActivity uncheckedActivity);
}
