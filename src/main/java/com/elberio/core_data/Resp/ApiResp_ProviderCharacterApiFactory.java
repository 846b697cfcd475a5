/*
 * Dagger factory for CharacterApi. get() takes the Retrofit instance from retrofitProvider, casts
 * it, and passes it to ApiResp.INSTANCE.provideCharacterApi, which builds the API.
 */
package com.elberio.core_data.Resp;

import com.elberio.core_data.api.CharacterApi;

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
public final class ApiResp_ProviderCharacterApiFactory implements Factory<CharacterApi> {
  public Provider retrofitProvider;

  @Override
  public CharacterApi get() {
    return provideCharacterApi((Retrofit) retrofitProvider.get());
  }

  public static CharacterApi provideCharacterApi(Retrofit retrofit) {
    // If the module method returns null, checkNotNullFromProvides throws NullPointerException, so
    // null is never injected as a CharacterApi.
    return (CharacterApi) Preconditions.checkNotNullFromProvides(ApiResp.INSTANCE.provideCharacterApi(retrofit));
  }
}
