/*
 * Request body carrying one mutable uid, which is required when read from JSON.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyInfoReq(
    var uid: Long
)
