/*
 * Carries a session id and upTim, which is 1 when not given.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReGenReq(
    val sessionid: String,
    val upTim: Int = 1
)
