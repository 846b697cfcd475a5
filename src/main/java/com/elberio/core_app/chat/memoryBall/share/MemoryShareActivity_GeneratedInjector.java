/*
 * Entry point in the activity component. Hilt_MemoryShareActivity casts its component to this
 * interface and calls injectMemoryShareActivity to inject the activity's members.
 */
package com.elberio.core_app.chat.memoryBall.share;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects the activity's dependencies.
 */
@OriginatingElement(
    topLevelClass = MemoryShareActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MemoryShareActivity_GeneratedInjector {
  void injectMemoryShareActivity(MemoryShareActivity unused);
}
