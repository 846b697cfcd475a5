/*
 * Dagger qualifier, kept in class files but hidden from reflection.
 */
package com.elberio.core_data.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class RetrofitAtaAvatar
