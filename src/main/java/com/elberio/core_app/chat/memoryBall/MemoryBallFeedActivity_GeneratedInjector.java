/*
 * Entry point in the activity component declaring the single method that injects the members of a
 * MemoryBallFeedActivity; Hilt_MemoryBallFeedActivity casts its component to this interface to
 * call it.
 */
package com.elberio.core_app.chat.memoryBall;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MemoryBallFeedActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MemoryBallFeedActivity_GeneratedInjector {
  void injectMemoryBallFeedActivity(MemoryBallFeedActivity memoryBallFeedActivity);
}
