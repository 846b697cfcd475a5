/*
 * Dagger factory for MemoryBallApi. get() takes the Retrofit from retrofitProvider, casts it, and
 * passes it to ApiResp.INSTANCE.provideMemoryBallApi to obtain the API.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.MemoryBallApi;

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
public final class ApiResp_ProviderMemoryBallFactory implements Factory<MemoryBallApi> {
  public Provider retrofitProvider;

  @Override
  public MemoryBallApi get() {
    return provideMemoryBallApi((Retrofit) retrofitProvider.get());
  }

  public static MemoryBallApi provideMemoryBallApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module returns null, so callers
    // never receive a null MemoryBallApi.
    return (MemoryBallApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideMemoryBallApi(retrofit));
  }
}
