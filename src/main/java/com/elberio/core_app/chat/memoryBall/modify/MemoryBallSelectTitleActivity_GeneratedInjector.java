/*
 * Entry point in the activity component. Hilt_MemoryBallSelectTitleActivity casts its component to
 * this interface and calls injectMemoryBallSelectTitleActivity to inject the activity's members.
 */
package com.elberio.core_app.chat.memoryBall.modify;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

/**
 * Entry point that injects the activity's dependencies.
 */
@OriginatingElement(
    topLevelClass = MemoryBallSelectTitleActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MemoryBallSelectTitleActivity_GeneratedInjector {
  void injectMemoryBallSelectTitleActivity(MemoryBallSelectTitleActivity unused);
}
