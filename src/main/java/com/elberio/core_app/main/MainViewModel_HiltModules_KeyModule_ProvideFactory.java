/*
 * Dagger factory for the MainViewModel key: get() calls provide(), which returns
 * KeyModule.getViewModelKey() after Preconditions.checkNotNullFromProvides confirms it is not
 * null.
 */
package com.elberio.core_app.main;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MainViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(MainViewModel_HiltModules.KeyModule.getViewModelKey());
  }

  /**
   * One stateless instance shared by all users, created when InstanceHolder is first loaded.
   */
  public static final class InstanceHolder {
    public static final MainViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MainViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
