/*
 * Request body with a required numeric cid and an optional imCid.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatSessionReq(
    val cid: Long,
    val imCid: String?
)
