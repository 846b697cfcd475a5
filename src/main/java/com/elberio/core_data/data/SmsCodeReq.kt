/*
 * Holds country, phone, tag and uid, serialized through SmsCodeReqJsonAdapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SmsCodeReq(
    val country: String,
    val phone: String,
    val tag: String,
    val uid: Int
)
