/*
 * Qualifier for the Retrofit that routes calls through GlobalErrorHandler.
 */
package com.elberio.core_data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RetrofitAta
