/*
 * Plain Kotlin interface for child mode state, password checks and config; with no Retrofit
 * annotations it cannot come from retrofit.create.
 */
package com.elberio.core_data.api

import com.elberio.utils.env.ChildModeCfg

interface ChildModeApi {

    suspend fun queryChildMode(): String

    suspend fun setChildMode(isChildMode: Boolean, toast: String?)

    suspend fun saveChildModeConfig(childModeCfg: ChildModeCfg?)

    suspend fun verifyChildModePassword(pwd: String)

    suspend fun shouldShowChildModeDialog(): Boolean

    suspend fun isChildMode(): Boolean
}
