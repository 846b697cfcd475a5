package com.elberio.utils.env

import com.squareup.moshi.JsonClass

/** Push switch request; type is required. */
@JsonClass(generateAdapter = true)
data class PushReq(val type: Int)
