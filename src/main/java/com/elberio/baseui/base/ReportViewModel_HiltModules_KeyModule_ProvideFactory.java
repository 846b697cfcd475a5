/*
 * Dagger factory for ReportViewModel's string key: both get and the static provide return
 * KeyModule.provide() after a null check, and InstanceHolder keeps one shared factory.
 */
package com.elberio.baseui.base;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ReportViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // checkNotNullFromProvides throws NullPointerException if the module returns null; KeyModule
    // returns a constant, so the check passes.
    return (String) Preconditions.checkNotNullFromProvides(ReportViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Java creates INSTANCE only when this holder class is first used.
   */
  public static final class InstanceHolder {
    public static final ReportViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ReportViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
