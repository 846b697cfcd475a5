/*
 * Declares a Hilt module for the singleton component, with no bindings.
 */
package com.elberio.ata_android.child

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class ChildModeModule {
}
