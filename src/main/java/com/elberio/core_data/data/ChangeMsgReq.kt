package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

/**
 * Swaps the shown reply mid of session sessionid for the alternative reply targetMid.
 */
@JsonClass(generateAdapter = true)
data class ChangeMsgReq(
    val sessionid: String,
    val mid: String,
    val targetMid: String
)
