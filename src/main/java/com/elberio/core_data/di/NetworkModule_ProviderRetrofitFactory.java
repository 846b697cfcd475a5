/*
 * Dagger factory for the RetrofitAta Retrofit. get resolves Moshi and the OkhttpAta client from
 * its providers and builds through NetworkModule.provideRetrofit, the counterpart of the
 * RetrofitAtaBin factory's method.
 */
package com.elberio.core_data.di;

import com.squareup.moshi.Moshi;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

@ScopeMetadata
@QualifierMetadata({"com.elberio.core_data.di.RetrofitAta", "com.elberio.core_data.di.OkhttpAta"})
@DaggerGenerated
public final class NetworkModule_ProviderRetrofitFactory implements Factory<Retrofit> {
  public Provider<Moshi> moshiProvider;

  public Provider<OkHttpClient> okHttpClientProvider;

  @Override
  public Retrofit get() {
    return provideRetrofit(moshiProvider.get(), okHttpClientProvider.get());
  }

  // Can be called with ready instances, without providers; a null from the module throws instead
  // of being returned.
  public static Retrofit provideRetrofit(Moshi moshi, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofit(moshi, okHttpClient));
  }
}
