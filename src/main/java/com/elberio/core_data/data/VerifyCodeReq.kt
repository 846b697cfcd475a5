/*
 * Moshi request body whose Kotlin field param_ is sent and read as the JSON key param.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VerifyCodeReq(@Json(name = "param") val param_: String)
