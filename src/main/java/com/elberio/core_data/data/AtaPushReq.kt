package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ata Push 注册请求
 */
@JsonClass(generateAdapter = true)
data class AtaPushReq(
    @Json(name = "platform") val platform: String,
    @Json(name = "token") val token: String
)
