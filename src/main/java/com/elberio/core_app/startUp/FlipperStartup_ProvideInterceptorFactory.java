/*
 * Dagger factory that supplies an OkHttp Interceptor by delegating to
 * FlipperStartup.INSTANCE.provideInterceptor(). Both get() and the static provideInterceptor() use
 * that one path. InstanceHolder keeps one shared factory, which works because the factory has no
 * fields.
 */
package com.elberio.core_app.startUp;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import okhttp3.Interceptor;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FlipperStartup_ProvideInterceptorFactory implements Factory<Interceptor> {
  public static final class InstanceHolder {
    public static final FlipperStartup_ProvideInterceptorFactory INSTANCE = new FlipperStartup_ProvideInterceptorFactory();
  }

  @Override
  public Interceptor get() {
    return provideInterceptor();
  }

  public static Interceptor provideInterceptor() {
    return FlipperStartup.INSTANCE.provideInterceptor();
  }
}
