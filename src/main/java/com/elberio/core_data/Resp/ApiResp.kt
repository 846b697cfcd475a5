/*
 * Hilt module, installed in the singleton component, that turns the Retrofit instance from the
 * dependency graph into typed API clients: every provider except one hands an interface class to
 * retrofit.create, which builds a proxy whose method calls become HTTP requests. FileDownloader is
 * the exception; it is built from a StreamApi, so Hilt resolves provideStreamApi first. None of
 * the providers has a scope annotation, so Dagger runs the provider again for every injection
 * point and each one gets its own instance.
 */
package com.elberio.core_data.Resp

import com.elberio.core_data.api.AtaPushApi
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.ChatApi
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.DlcApi
import com.elberio.core_data.api.FileDownloader
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.api.StreamApi
import com.elberio.core_data.api.TTSApi
import com.elberio.core_data.api.UserApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import retrofit2.Retrofit

@Module
@InstallIn(SingletonComponent::class)
object ApiResp {
    @Provides
    fun provideAtaPushApi(retrofit: Retrofit): AtaPushApi {
        return retrofit.create(AtaPushApi::class.java)
    }

    @Provides
    fun provideChatApi(retrofit: Retrofit): ChatApi {
        return retrofit.create(ChatApi::class.java)
    }

    @Provides
    fun provideCharacterApi(retrofit: Retrofit): CharacterApi {
        return retrofit.create(CharacterApi::class.java)
    }

    @Provides
    fun provideCommonApi(retrofit: Retrofit): CommonApi {
        return retrofit.create(CommonApi::class.java)
    }

    @Provides
    fun provideDlcApi(retrofit: Retrofit): DlcApi {
        return retrofit.create(DlcApi::class.java)
    }

    /**
     * Needs no Retrofit directly; the StreamApi argument is supplied by provideStreamApi below.
     */
    @Provides
    fun provideFileDownloader(streamApi: StreamApi): FileDownloader {
        return FileDownloader(streamApi)
    }

    @Provides
    fun provideMemoryBallApi(retrofit: Retrofit): MemoryBallApi {
        return retrofit.create(MemoryBallApi::class.java)
    }

    @Provides
    fun provideStreamApi(retrofit: Retrofit): StreamApi {
        return retrofit.create(StreamApi::class.java)
    }

    @Provides
    fun provideTTSApi(retrofit: Retrofit): TTSApi {
        return retrofit.create(TTSApi::class.java)
    }

    @Provides
    fun provideUserApi(retrofit: Retrofit): UserApi {
        return retrofit.create(UserApi::class.java)
    }
}
