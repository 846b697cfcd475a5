/*
 * Chat session data decoded by a generated Moshi adapter. Every property except imCid has a
 * default, so only imCid must appear in the JSON. The JSON key avatarRes fills the videos
 * property.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatSessionResponse(
    @Json(name = "chname")
    val chname: String? = null,
    @Json(name = "cid")
    val cid: Long = 0L,
    @Json(name = "sessionid")
    val sessionid: String = "",
    @Json(name = "uid")
    val uid: Int? = null,
    @Json(name = "voice")
    val voice: Long? = null,
    val oneInfo: String? = null,
    val avatar: String? = null,
    val avatarFn: String? = null,
    val imCid: String,
    val chtype: Int = ChType.Character.value,
    val fid: Long? = null,
    val memId: Long? = null,
    @Json(name = "avatarRes")
    val videos: CharacterVideo? = null,
    @Json(name = "charSetStatus")
    val charSetStatus: List<CharSetStatus>? = null
)
