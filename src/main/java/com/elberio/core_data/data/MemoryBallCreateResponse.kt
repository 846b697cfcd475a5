/*
 * Models a Moshi-decoded create response: id is required, while avatar, prompt, ctime and utime
 * fall back to empty or zero when absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallCreateResponse(
        @Json(name = "avatar")
        val avatar: String = "",
        @Json(name = "id")
        val id: Long,
        @Json(name = "prompt")
        val prompt: String = "",
        val ctime: Long = 0,
        val utime: Long = 0
)
