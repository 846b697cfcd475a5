/*
 * Dagger factory for TTSApi. get() reads Retrofit from retrofitProvider, casts it, and passes it
 * to the static provideTTSApi, which delegates to ApiResp.INSTANCE.provideTTSApi.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.TTSApi;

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
public final class ApiResp_ProviderTTSFactory implements Factory<TTSApi> {
  public Provider retrofitProvider;

  @Override
  public TTSApi get() {
    return provideTTSApi((Retrofit) retrofitProvider.get());
  }

  /**
   * If the module method returns null, checkNotNullFromProvides throws NullPointerException, so a
   * null TTSApi never reaches any consumer.
   */
  public static TTSApi provideTTSApi(Retrofit retrofit) {
    // TTS_Factory casts its apiProvider result to this TTSApi type, so both must agree on
    // com.elberio.core_data.api.TTSApi.
    return (TTSApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideTTSApi(retrofit));
  }
}
