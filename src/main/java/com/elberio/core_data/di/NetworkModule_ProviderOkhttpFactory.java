/*
 * Dagger factory for the OkhttpAta OkHttpClient. Each get takes the network interceptor from its
 * provider and builds the client through NetworkModule.provideOkHttpClient.
 */
package com.elberio.core_data.di;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@ScopeMetadata
@QualifierMetadata({"javax.inject.Named", "com.elberio.core_data.di.OkhttpAta"})
@DaggerGenerated
public final class NetworkModule_ProviderOkhttpFactory implements Factory<OkHttpClient> {
  // Assigned from outside this class; get reads it on every call, so it must be set before the
  // first get.
  public Provider<Interceptor> networkInterceptorProvider;

  @Override
  public OkHttpClient get() {
    return provideOkhttp(networkInterceptorProvider.get());
  }

  public static OkHttpClient provideOkhttp(Interceptor networkInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideOkHttpClient(networkInterceptor));
  }
}
