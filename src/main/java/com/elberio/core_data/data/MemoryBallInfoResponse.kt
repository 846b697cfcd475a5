/*
 * Wraps an optional MemoryBallInfo under the key "item", null when absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallInfoResponse(
    val item: MemoryBallInfo? = null
)
