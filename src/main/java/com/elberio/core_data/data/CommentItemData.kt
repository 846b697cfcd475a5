/*
 * Holds one comment as read from JSON, and Moshi generates its adapter from the annotation.
 * Replies nest as scomments, a list of this same type. Properties with default values may be
 * missing from the JSON. content, ctime, id and uid have no default, so the generated adapter
 * throws when any of them is absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentItemData(
    @Json(name = "atUids")
    val atUids: List<AtUid>? = null,
    @Json(name = "cfid")
    val cfid: Long = 0,
    @Json(name = "cid")
    val cid: Long? = null,
    val mid: Long? = null,
    @Json(name = "content")
    val content: String,
    @Json(name = "ctarget")
    val ctarget: Long = 0,
    @Json(name = "ctime")
    val ctime: Long,
    @Json(name = "ctype")
    val ctype: Long? = null,
    @Json(name = "id")
    val id: Long,
    @Json(name = "isCreator")
    val isCreator: Int = CharSetStatusValue.Close.value,
    @Json(name = "istop")
    val istop: Int = CharSetStatusValue.Close.value,
    @Json(name = "scomments")
    val scomments: List<CommentItemData>? = null,
    @Json(name = "status")
    val status: Int = CommentItemDataStatus.Normal.value,
    @Json(name = "uid")
    val uid: Long,
    @Json(name = "haveLiked")
    val zaned: Boolean = false,
    @Json(name = "atName")
    val atName: String? = null,
    @Json(name = "atUid")
    val atUid: Long? = null,
    @Json(name = "csid")
    val csid: Long? = null,
    @Json(name = "like")
    val zanCount: Long = 0,
    @Json(name = "reply")
    val reply: Int? = null,
    @Json(name = "uAvatar")
    val avatar: String? = null,
    @Json(name = "uName")
    val userName: String = "",
    val cmedUid: Long? = null,
)
