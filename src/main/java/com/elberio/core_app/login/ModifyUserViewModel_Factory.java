/*
 * Builds ModifyUserViewModel objects for Dagger from four providers, for UserApi, CommonApi,
 * IStatics and Application, which the constructor stores. get() reads each provider and forwards
 * the values in that order to newInstance, which calls the view model constructor.
 */
package com.elberio.core_app.login;

import android.app.Application;

import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.CommonApi;
import com.elberio.core_data.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModifyUserViewModel_Factory implements Factory<ModifyUserViewModel> {
  public Provider<UserApi> userApiProvider;

  public Provider<CommonApi> commonApiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<Application> applicationProvider;

  /**
   * Only stores the providers; nothing is fetched here, and every get() call asks each provider
   * again for its value.
   */
  public ModifyUserViewModel_Factory(Provider<UserApi> userApiProvider,
      Provider<CommonApi> commonApiProvider, Provider<IStatics> staticsProvider,
      Provider<Application> applicationProvider) {
    this.userApiProvider = userApiProvider;
    this.commonApiProvider = commonApiProvider;
    this.staticsProvider = staticsProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ModifyUserViewModel get() {
    return newInstance(userApiProvider.get(), commonApiProvider.get(), staticsProvider.get(), applicationProvider.get());
  }

  /**
   * Bypasses the providers when the caller already holds all four values.
   */
  public static ModifyUserViewModel newInstance(UserApi userApi, CommonApi commonApi,
      IStatics statics, Application application) {
    return new ModifyUserViewModel(userApi, commonApi, statics, application);
  }
}
