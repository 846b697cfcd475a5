/*
 * Request body carrying a single required Long uid.
 */
package com.elberio.utils.env

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserIDReq(
    val uid: Long
)
