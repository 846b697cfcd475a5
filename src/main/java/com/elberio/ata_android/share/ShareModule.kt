/*
 * Hilt module in the singleton component that supplies the login and share interfaces; neither
 * provider is scoped, so each injection gets a new instance.
 */
package com.elberio.ata_android.share

import com.elberio.ata_android.login.LoginImpl
import com.elberio.baseapi.ILogin
import com.elberio.baseapi.IShare
import com.elberio.baseapi.IStatics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class ShareModule {
    @Provides
    fun provideLogin(staticApi: IStatics): ILogin {
        return LoginImpl(staticApi)
    }

    @Provides
    fun provideShare(): IShare {
        return ShareImpl()
    }
}
