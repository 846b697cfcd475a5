/*
 * Builds SettingActivityViewModel instances from three providers: one for the user API, one for
 * the statics service and one for the update manager. Each get() pulls a value from every provider
 * and passes them to newInstance. newInstance holds the only constructor call, so callers that
 * already hold the three values can skip the providers.
 */
package com.elberio.core_app.setting;

import com.elberio.baseapi.IStatics;
import com.elberio.core_app.main.UpdateMgr;
import com.elberio.core_data.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SettingActivityViewModel_Factory implements Factory<SettingActivityViewModel> {
  public Provider<UserApi> apiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<UpdateMgr> mgrProvider;

  public SettingActivityViewModel_Factory(Provider<UserApi> apiProvider,
      Provider<IStatics> staticsProvider, Provider<UpdateMgr> mgrProvider) {
    this.apiProvider = apiProvider;
    this.staticsProvider = staticsProvider;
    this.mgrProvider = mgrProvider;
  }

  @Override
  public SettingActivityViewModel get() {
    // The providers are read in constructor parameter order. Whether a call yields a new or shared
    // object depends on each provider's own scope.
    return newInstance(apiProvider.get(), staticsProvider.get(), mgrProvider.get());
  }

  public static SettingActivityViewModel newInstance(UserApi api, IStatics statics,
      UpdateMgr mgr) {
    return new SettingActivityViewModel(api, statics, mgr);
  }
}
