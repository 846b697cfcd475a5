/*
 * Dagger factory that builds a SplashViewModel with its no-argument constructor. get() returns a
 * new instance on every call.
 */
package com.elberio.core_app.startUp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  /**
   * A single shared instance is enough because the factory has no fields and so holds no state
   * between calls.
   */
  public static final class InstanceHolder {
    public static final SplashViewModel_Factory INSTANCE = new SplashViewModel_Factory();
  }

  @Override
  public SplashViewModel get() {
    return newInstance();
  }

  /**
   * Returns a new instance of the created type. No scoping is applied.
   */
  public static SplashViewModel newInstance() {
    return new SplashViewModel();
  }
}
