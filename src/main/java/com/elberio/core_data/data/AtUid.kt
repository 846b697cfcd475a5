/*
 * Moshi model pairing a required Long uid with a required userName.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AtUid(
    @Json(name = "uid")
    val uid: Long,
    @Json(name = "userName")
    val userName: String,
)
