/*
 * Hilt module in the singleton component that builds the networking stack: a Moshi with an
 * envelope-aware adapter factory, an OkHttpClient that runs AuthInterceptor, and Retrofit
 * instances aimed at a base URL. The URL comes from a system property or from AppEnv.netEnv.
 * provideRetrofit combines the Moshi with the @OkhttpAta client and adds the shared errorHandler.
 * provideRetrofitWithoutErrorHandler leaves that adapter out and takes the @OkhttpMinimax client.
 * The providers are unscoped, so each injection builds new objects, but they all share the one
 * errorHandler and authInterceptor held by this object.
 */
package com.elberio.core_data.di

import com.norvonor.httplib.core.HttpResponseCallAdapterFactory
import com.norvonor.httplib.core.MoshiResultTypeAdapterFactory
import com.norvonor.httplib.error.GlobalErrorHandler
import com.elberio.utils.AppEnv
import com.elberio.utils.NetEnv
import com.elberio.utils.log.EasyLog
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.moshi.DefaultIfNullFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Named
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {
    /**
     * Shared by every Retrofit that provideRetrofit builds.
     */
    val errorHandler = GlobalErrorHandler()

    /**
     * A single instance, so the escaped User-Agent is built only once.
     */
    private val authInterceptor = AuthInterceptor()

    /**
     * KotlinJsonAdapterFactory goes last, so it only handles types that the earlier factories and
     * Moshi's built-in adapters decline.
     */
    @Provides
    fun provideMoshi() = Moshi.Builder()
        .add(DefaultIfNullFactory())
        .add(MoshiResultTypeAdapterFactory(getHttpWrapperHandler()))
        .addLast(KotlinJsonAdapterFactory())
        .build()

    private fun getBaseUrl(): String {
        // Tests and the start command point the app at the backend stand-in on this machine.
        System.getProperty("ata.baseUrl")?.let { return it }
        return when (AppEnv.netEnv) {
            NetEnv.DEV -> "https://api-dev.service.example/"
            NetEnv.BETA -> "https://api-beta.service.example/"
            NetEnv.RELEASE -> "https://api.service.example/"
        }
    }

    /**
     * Names the envelope fields data, msg and code. Only a code of exactly 200 counts as success,
     * so 0 or 201 do not.
     */
    private fun getHttpWrapperHandler(): MoshiResultTypeAdapterFactory.HttpWrapper {
        val wrapper: MoshiResultTypeAdapterFactory.HttpWrapper = object :
            MoshiResultTypeAdapterFactory.HttpWrapper {
            override fun dataKey(): String {
                return "data"
            }

            override fun messageKey(): String {
                return "msg"
            }

            override fun codeKey(): String {
                return "code"
            }

            override fun isSuccess(statusCode: Int): Boolean {
                return statusCode == 200
            }
        }
        return wrapper
    }

    @OkhttpAta
    @Provides
    fun provideOkHttpClient(@Named("net") networkInterceptor: Interceptor?): OkHttpClient {
        EasyLog.log("net = $networkInterceptor")
        val builder = OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .connectTimeout(5, TimeUnit.SECONDS)
            .writeTimeout(5, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(authInterceptor)
        if (networkInterceptor != null) {
            builder.addInterceptor(networkInterceptor)
        }
        return builder.build()
    }


    @RetrofitAta
    @Provides
    fun provideRetrofit(
        moshi: Moshi,
        @OkhttpAta okHttpClient: OkHttpClient
    ): Retrofit {
        // Retrofit consults call adapter factories in the order they were added, so
        // CoroutineCallAdapterFactory gets first chance before HttpResponseCallAdapterFactory.
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(HttpResponseCallAdapterFactory(errorHandler))
            .build()
    }

    @RetrofitMinimax
    @Provides
    fun provideRetrofitWithoutErrorHandler(
        moshi: Moshi,
        @OkhttpMinimax okHttpClient: OkHttpClient
    ): Retrofit {
        return Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .build()
    }
}
