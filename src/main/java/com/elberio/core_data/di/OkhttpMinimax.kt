/*
 * Qualifier for the OkHttpClient that provideRetrofitWithoutErrorHandler requires.
 */
package com.elberio.core_data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class OkhttpMinimax
