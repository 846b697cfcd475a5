/*
 * Entry point in the activity component. Hilt_SettingPushActivity.inject() casts its component to
 * this interface and calls injectSettingPushActivity once to populate the activity's injected
 * fields.
 */
package com.elberio.core_app.setting;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = SettingPushActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SettingPushActivity_GeneratedInjector {
  void injectSettingPushActivity(SettingPushActivity settingPushActivity);
}
