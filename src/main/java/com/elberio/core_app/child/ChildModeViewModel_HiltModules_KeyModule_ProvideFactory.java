/*
 * Exposes the key module's provide() as a Dagger Factory<String>: get() and the static provide()
 * both return the ChildModeViewModel class-name key, and InstanceHolder keeps one shared instance.
 */
package com.elberio.core_app.child;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ChildModeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws if the module returns null, so callers never receive a null
    // key.
    return Preconditions.checkNotNullFromProvides(ChildModeViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final ChildModeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ChildModeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
