/*
 * Moshi-serialized username, avatar and gender, each defaulting to null.
 */
package com.elberio.utils.env

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserInfoReq(
    var username: String? = null,
    var avatar: String? = null,
    val gender: Int? = null
)
