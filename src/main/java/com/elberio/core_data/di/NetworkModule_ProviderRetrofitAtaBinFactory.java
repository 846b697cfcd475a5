/*
 * Dagger factory for the RetrofitAtaBin Retrofit. get resolves Moshi and the OkhttpAta client from
 * its two providers. It then passes them to NetworkModule.provideRetrofitWithoutErrorHandler,
 * throwing if that returns null.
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

/**
 * The Retrofit for binary (streamed) replies: TTSApi and StreamApi. It has no
 * HttpResponseCallAdapterFactory, so failures bypass the global error handler.
 */
@ScopeMetadata
@QualifierMetadata({"com.elberio.core_data.di.RetrofitAtaBin", "com.elberio.core_data.di.OkhttpAta"})
@DaggerGenerated
public final class NetworkModule_ProviderRetrofitAtaBinFactory implements Factory<Retrofit> {
  public Provider<Moshi> moshiProvider;

  public Provider<OkHttpClient> okHttpClientProvider;

  // Both providers are read on every call, so each get receives whatever instances they return at
  // that moment.
  @Override
  public Retrofit get() {
    return provideRetrofitAtaBin(moshiProvider.get(), okHttpClientProvider.get());
  }

  public static Retrofit provideRetrofitAtaBin(Moshi moshi, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideRetrofitWithoutErrorHandler(moshi, okHttpClient));
  }
}
