/*
 * Moshi model of a temporary token with an id, key, token and start and expire times; all five
 * fields are required.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApplogToken(
    @Json(name = "tmpId")
    val tmpId: String,
    @Json(name = "tmpKey")
    val tmpKey: String,
    @Json(name = "token")
    val token: String,
    val startTime: Long,
    val expireTime: Long,
)
