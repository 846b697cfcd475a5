/*
 * Presents SettingCommonViewModel's key from KeyModule as a Factory<String>. get() calls the
 * static provide(). The single instance in InstanceHolder can be shared because the factory
 * carries no fields.
 */
package com.elberio.core_app.setting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingCommonViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static String provide() {
    // The null check throws if KeyModule.provide() ever returns null, so no caller of get() sees a
    // null key.
    return (String) Preconditions.checkNotNullFromProvides(SettingCommonViewModel_HiltModules.KeyModule.provide());
  }

  public static final class InstanceHolder {
    public static final SettingCommonViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingCommonViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
