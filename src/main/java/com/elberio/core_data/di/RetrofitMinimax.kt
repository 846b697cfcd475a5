/*
 * Qualifier for the Retrofit built without HttpResponseCallAdapterFactory or GlobalErrorHandler.
 */
package com.elberio.core_data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RetrofitMinimax
