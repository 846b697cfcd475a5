/*
 * Dagger factory for StreamApi. get() casts the retrofitProvider value to Retrofit and delegates
 * to ApiResp.INSTANCE.provideStreamApi; its result type is the input of the FileDownloader
 * factory.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.StreamApi;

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
public final class ApiResp_ProviderStreamFactory implements Factory<StreamApi> {
  public Provider retrofitProvider;

  @Override
  public StreamApi get() {
    return provideStreamApi((Retrofit) retrofitProvider.get());
  }

  public static StreamApi provideStreamApi(Retrofit retrofit) {
    // checkNotNullFromProvides rejects a null StreamApi from the module with NullPointerException.
    return (StreamApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideStreamApi(retrofit));
  }
}
