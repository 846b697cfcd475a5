/*
 * Dagger factory for AtaPushApi, which is the type SystemPushStartUp_Factory casts its
 * ataPushApiProvider result to. get() passes the cast Retrofit to
 * ApiResp.INSTANCE.provideAtaPushApi.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.AtaPushApi;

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
public final class ApiResp_ProviderPushFactory implements Factory<AtaPushApi> {
  public Provider retrofitProvider;

  @Override
  public AtaPushApi get() {
    return provideAtaPushApi((Retrofit) retrofitProvider.get());
  }

  public static AtaPushApi provideAtaPushApi(Retrofit retrofit) {
    // A null result from the module triggers NullPointerException in checkNotNullFromProvides.
    return (AtaPushApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideAtaPushApi(retrofit));
  }
}
