package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ai数据详情
 */
@JsonClass(generateAdapter = true)
data class MemoryBallInfo(
    @Json(name = "avatar") val avatar: String,
    @Json(name = "cid")val cid: Long = 0,
    @Json(name = "content") val content: List<MemoryBallInfoContent>? = null,
    @Json(name = "creatorId")val creatorId: Long = 0,
    @Json(name = "creatorName") val creatorName: String = "",
    val creatorAvatar: String = "",
    @Json(name = "id") val id: Long = 0,
    @Json(name = "imCid") val imCid: String,
    @Json(name = "sessionid") val sessionid: String,
    @Json(name = "title") val title: String = "",
    val ctime: Long = 0,
    val utime: Long = 0,
    val haveLiked: Boolean = false,
    val likes: Long = 0,
    val isTop: Boolean = false,
    val review: Int= CharacterReviewState.PRIVITE.value,// review state, see CharacterReviewState
    val commentCount: Long = 0,
    val scope: Int = CharacterScope.PRIVATE.value,// visibility, see CharacterScope
    val isEnter: Boolean = false,
)
