/*
 * Builds SettingPushActivityViewModel from a user API and a system push API. get() reads both from
 * the two provider fields on every call. newInstance contains the only constructor call and takes
 * both values directly.
 */
package com.elberio.core_app.setting;

import com.elberio.core_data.api.SystemPushApi;
import com.elberio.core_data.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingPushActivityViewModel_Factory implements Factory<SettingPushActivityViewModel> {
  public Provider<UserApi> apiProvider;

  public Provider<SystemPushApi> systemPushApiProvider;

  @Override
  public SettingPushActivityViewModel get() {
    // Both providers are read again on each get(), so every view model receives whatever instances
    // those providers' scopes yield.
    return newInstance(apiProvider.get(), systemPushApiProvider.get());
  }

  public static SettingPushActivityViewModel newInstance(UserApi api,
      SystemPushApi systemPushApi) {
    return new SettingPushActivityViewModel(api, systemPushApi);
  }
}
