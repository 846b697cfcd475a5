/*
 * Entry point in Hilt's ActivityComponent that injects a LoginActivity's dependencies.
 */
package com.elberio.core_app.login;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn(ActivityComponent.class)
@OriginatingElement(
    topLevelClass = LoginActivity.class
)
@GeneratedEntryPoint
public interface LoginActivity_GeneratedInjector {
  /**
   * Invoked once per activity by Hilt_LoginActivity.inject().
   */
  void injectLoginActivity(LoginActivity loginActivity);
}
