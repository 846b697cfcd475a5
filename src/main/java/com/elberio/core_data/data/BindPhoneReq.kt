/*
 * Holds a required phone string and a required smsCode string, keyed phone and smsCode in JSON.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BindPhoneReq(
    @Json(name = "phone") val phone: String,
    @Json(name = "smsCode") val smsCode: String
)
