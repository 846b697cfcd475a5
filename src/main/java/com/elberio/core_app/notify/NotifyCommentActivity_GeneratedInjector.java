/*
 * Hilt entry point for ActivityComponent. Its one method lets the activity component populate
 * injected fields on a NotifyCommentActivity.
 */
package com.elberio.core_app.notify;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
@OriginatingElement(
        topLevelClass = NotifyCommentActivity.class
)
public interface NotifyCommentActivity_GeneratedInjector {
  void injectNotifyCommentActivity(NotifyCommentActivity uncheckedActivity);
}
