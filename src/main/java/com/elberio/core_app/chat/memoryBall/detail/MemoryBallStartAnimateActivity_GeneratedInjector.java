/*
 * Entry point installed in the activity component with one method that injects the members of a
 * MemoryBallStartAnimateActivity; Hilt_MemoryBallStartAnimateActivity casts its component to this
 * interface to run that injection.
 */
package com.elberio.core_app.chat.memoryBall.detail;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(
    topLevelClass = MemoryBallStartAnimateActivity.class
)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface MemoryBallStartAnimateActivity_GeneratedInjector {
  void injectMemoryBallStartAnimateActivity(MemoryBallStartAnimateActivity memoryBallStartAnimateActivity);
}
