/*
 * Dagger factory for UserApi, the type ServerCfgStartUp_Factory casts its userApiProvider result
 * to. get() forwards the cast Retrofit to ApiResp.INSTANCE.provideUserApi.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.UserApi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ApiResp_ProviderUserInterfaceFactory implements Factory<UserApi> {
  public Provider retrofitProvider;

  @Override
  public UserApi get() {
    return provideUserApi((Retrofit) retrofitProvider.get());
  }

  public static UserApi provideUserApi(Retrofit retrofit) {
    // A null UserApi returned by the module makes checkNotNullFromProvides throw
    // NullPointerException.
    return (UserApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideUserApi(retrofit));
  }
}
