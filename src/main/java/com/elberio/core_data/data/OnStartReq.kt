/*
 * Start request whose defaults read AppEnv.versionName each time one is built.
 */
package com.elberio.core_data.data

import com.elberio.utils.AppEnv
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnStartReq(
    val platform: String = "android",
    val version: String = AppEnv.versionName
)
