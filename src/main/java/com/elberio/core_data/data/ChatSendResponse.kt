package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 *  Send chat message response
 * @param  sessionid                 Session id
 */
@JsonClass(generateAdapter = true)
data class ChatSendResponse (
    @Json(name = "content")
    val content: String? = null,

    @Json(name = "ctype")
    val ctype: Long? = null,

    @Json(name = "duration")
    val duration: Long? = null,

    @Json(name = "mid")
    val mid: String? = null,

    @Json(name = "post")
    val post: String? = null,

    @Json(name = "sessionid")
    val sessionid: String? = null,

    @Json(name = "src")
    val src: String? = null,

    @Json(name = "uid")
    val uid: Long? = null
)
