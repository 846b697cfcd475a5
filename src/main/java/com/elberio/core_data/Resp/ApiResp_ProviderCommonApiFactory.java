/*
 * Dagger factory for CommonApi, which is the type ServerCfgStartUp_Factory casts its
 * commonApiProvider result to. get() passes the Retrofit from retrofitProvider to
 * ApiResp.INSTANCE.provideCommonApi.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.CommonApi;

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
public final class ApiResp_ProviderCommonApiFactory implements Factory<CommonApi> {
  public Provider retrofitProvider;

  @Override
  public CommonApi get() {
    return provideCommonApi((Retrofit) retrofitProvider.get());
  }

  public static CommonApi provideCommonApi(Retrofit retrofit) {
    // checkNotNullFromProvides turns a null return from the module into a NullPointerException.
    return (CommonApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideCommonApi(retrofit));
  }
}
