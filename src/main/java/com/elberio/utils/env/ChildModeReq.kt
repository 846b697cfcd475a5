/*
 * Request body pairing a required youth mode with its secret.
 */
package com.elberio.utils.env

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChildModeReq(
    val youthMode: Int,
    val youthSecret: String,
)
