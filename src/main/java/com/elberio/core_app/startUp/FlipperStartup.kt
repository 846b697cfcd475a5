/*
 * Hilt module for the singleton component whose interceptor function always returns null rather
 * than an OkHttp interceptor.
 */
package com.elberio.core_app.startUp

import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import okhttp3.Interceptor

@InstallIn(SingletonComponent::class)
@dagger.Module
object FlipperStartup {
    fun provideInterceptor(): Interceptor? {
        return null
    }
}
