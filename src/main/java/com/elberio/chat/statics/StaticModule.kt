/*
 * Hilt module in the singleton component that supplies StaticByteDanceImpl for IStatics. With no
 * scope annotation, each injection builds a new instance.
 */
package com.elberio.chat.statics

import com.elberio.baseapi.IStatics
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
class StaticModule {
  @Provides
  fun provideStatics(): IStatics {
    return StaticByteDanceImpl()
  }
}
