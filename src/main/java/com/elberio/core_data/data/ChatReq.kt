package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

/**
 *  Send chat message details
 * @param  sessionid                 Session id
 */
@JsonClass(generateAdapter = true)
data class ChatReq(
    val sessionid: String,
    val post: String,
    val src: String,
    var ctype: Int,
    val duration: Int,
    var msgType: String
)
