/*
 * Qualifier for the AuthInterceptor-equipped OkHttpClient that provideRetrofit takes.
 */
package com.elberio.core_data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class OkhttpAta
