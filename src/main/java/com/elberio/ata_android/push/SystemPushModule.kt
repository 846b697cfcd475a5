/*
 * Provides SystemPushApi to the app-wide Hilt graph as one MiPush that is given the injected
 * AtaPushApi before it is handed out.
 */
package com.elberio.ata_android.push

import com.elberio.core_data.api.AtaPushApi
import com.elberio.core_data.api.SystemPushApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
class SystemPushModule {
    @Provides
    @Singleton
    fun providerApi(ataPushApi: AtaPushApi): SystemPushApi = createPush(ataPushApi)

    /**
     * Xiaomi push is the one platform the app has.
     */
    fun createPush(ataPushApi: AtaPushApi): SystemPushApi = MiPush().also { it.setPushApi(ataPushApi) }

    /**
     * The shared instance lets non-injected callers reach createPush, which builds a new MiPush on
     * each call and is separate from the singleton that providerApi gives to the graph.
     */
    companion object {
        @JvmField
        val instance = SystemPushModule()
    }
}
