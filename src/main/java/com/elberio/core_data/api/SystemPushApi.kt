/*
 * Push provider contract: set an AtaPushApi, register, clear, and report whether enabled.
 */
package com.elberio.core_data.api

import android.content.Context

interface SystemPushApi {
    fun setPushApi(ataPushApi: AtaPushApi)
    fun register(activityContext: Context)
    fun clearPush()
    fun isEnabled(): Boolean
}
