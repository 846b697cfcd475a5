/*
 * Update request; fields default to AppEnv channel, version name and stringified version code,
 * with platform "android".
 */
package com.elberio.core_data.data

import com.elberio.utils.AppEnv
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateReq(
    val channel: String = AppEnv.marketChannel,
    val platform: String = "android",
    val versionname: String = AppEnv.versionName,
    val versioncode: String = AppEnv.versionCode.toString(),
)
