/*
 * Holds the single Long cid that CharacterInitResponseJsonAdapter reads and writes.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharacterInitResponse(
    val cid:Long
)
