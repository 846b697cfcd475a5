/*
 * Entry point in Hilt's ActivityComponent through which the component injects a
 * ChildSettingActivity's dependencies.
 */
package com.elberio.core_app.child;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = ChildSettingActivity.class
)
@GeneratedEntryPoint
public interface ChildSettingActivity_GeneratedInjector {
  /**
   * Called once per activity from Hilt_ChildSettingActivity.inject().
   */
  void injectChildSettingActivity(ChildSettingActivity chilModeActivity);
}
