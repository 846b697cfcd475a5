/*
 * Request body with a required cid and an optional ttsid that defaults to null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceMixReq(
    val cid: Long,
    val ttsid: Long? = null
)
