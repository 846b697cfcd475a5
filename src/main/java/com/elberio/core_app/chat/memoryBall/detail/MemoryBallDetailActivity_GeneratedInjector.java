/*
 * Entry point in the activity component with one method that injects the members of a
 * MemoryBallDetailActivity; Hilt_MemoryBallDetailActivity casts its component to this interface
 * and calls it once.
 */
package com.elberio.core_app.chat.memoryBall.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MemoryBallDetailActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MemoryBallDetailActivity_GeneratedInjector {
  void injectMemoryBallDetailActivity(MemoryBallDetailActivity memoryBallDetailActivity);
}
