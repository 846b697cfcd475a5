/*
 * Holds a login response: six named fields are non-null with no default, gender, avatar and
 * verPhone may be null, and ctime falls back to 0.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LoginResult(
    @Json(name = "imToken")
    val imToken: String,
    @Json(name = "imUid")
    val imUid: String,
    @Json(name = "isNew")
    val isNew: Int,
    @Json(name = "jwt")
    val jwt: String,
    @Json(name = "uid")
    val uid: Long,
    @Json(name = "username")
    val username: String,
    val gender: Int?,
    val avatar: String?,
    val verPhone: Int?,
    val ctime: Long = 0
)
