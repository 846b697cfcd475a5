/*
 * Creates SettingCommonViewModel, which takes no dependencies, so get() only calls newInstance and
 * returns a new view model each time. InstanceHolder shares one factory, since the factory holds
 * no state.
 */
package com.elberio.core_app.setting;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingCommonViewModel_Factory implements Factory<SettingCommonViewModel> {
  @Override
  public SettingCommonViewModel get() {
    return newInstance();
  }

  public static SettingCommonViewModel newInstance() {
    return new SettingCommonViewModel();
  }

  public static final class InstanceHolder {
    public static final SettingCommonViewModel_Factory INSTANCE = new SettingCommonViewModel_Factory();
  }
}
