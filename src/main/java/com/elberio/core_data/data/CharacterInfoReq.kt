/*
 * Request body with one Long cid; @JsonClass lets Moshi generate an adapter for it.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharacterInfoReq(
    val cid: Long
)
