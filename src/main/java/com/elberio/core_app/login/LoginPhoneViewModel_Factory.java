/*
 * Builds LoginPhoneViewModel objects for Dagger: get() pulls a UserApi, an IStatics and an ILogin
 * from the three providers and passes them, in that order, to newInstance, which calls the
 * constructor.
 */
package com.elberio.core_app.login;

import com.elberio.baseapi.ILogin;
import com.elberio.baseapi.IStatics;
import com.elberio.core_data.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LoginPhoneViewModel_Factory implements Factory<LoginPhoneViewModel> {
  public Provider<UserApi> apiProvider;

  public Provider<IStatics> staticsProvider;

  public Provider<ILogin> loginProvider;

  @Override
  public LoginPhoneViewModel get() {
    return newInstance(apiProvider.get(), staticsProvider.get(), loginProvider.get());
  }

  /**
   * Usable directly when the caller already holds all three dependencies.
   */
  public static LoginPhoneViewModel newInstance(UserApi api, IStatics statics, ILogin login) {
    return new LoginPhoneViewModel(api, statics, login);
  }
}
