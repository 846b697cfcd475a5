/*
 * Holds one character record that Moshi fills from JSON through its generated adapter and that
 * Android can pass between components as a Parcelable. Properties without a Json annotation are
 * read under their own Kotlin name, and the avatarRes key fills videos. Every property has a
 * default, so an absent key leaves null, zero or an empty list.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Parcelize writes and restores every constructor property, so each nested type, such as the guide
 * items and videos, must be a type Parcelize can write. With Moshi's generated adapter, an
 * explicit JSON null for a non-null property like roleId or tagNameArr fails parsing.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class DlcInfo(
    @Json(name = "avatar") val avatar: String? = null,
    val avatarFn: String? = null,
    @Json(name = "chTitle") val chTitle: String? = null,
    @Json(name = "chname") val chname: String? = null,
    @Json(name = "chtype") val chtype: Long? = null,
    @Json(name = "cid") val cid: Long? = null,
    @Json(name = "creatorId") val creatorId: Long? = null,
    @Json(name = "creatorName") val creatorName: String? = null,
    @Json(name = "fid") val fid: Long? = null,
    @Json(name = "gender") val gender: Int? = null,
    @Json(name = "guide") val guide: List<ExampleConvoItem>? = null,
    @Json(name = "msgTotal") val msgTotal: Long? = null,
    @Json(name = "oneInfo") val oneInfo: String? = null,
    @Json(name = "review") val review: Int? = null,
    @Json(name = "shortInfo") val shortInfo: String? = null,
    @Json(name = "roleHaveSet") val roleHaveSet: Int? = null,
    @Json(name = "scope") val scope: Int? = null,
    @Json(name = "voice") val voice: Long? = null,
    @Json(name = "istop") val istop: Int? = null,
    @Json(name = "status") val status: Int? = null,
    val sessionUsed: Boolean? = null,
    val pubStat: Int? = null,
    val roleId: Long = 0,
    val roleNickname: String? = null,
    val roleGender: Int? = null,
    val roleDescribe: String? = null,
    val utime: Long = 0,
    val ctime: Long = 0,

    /** 角色头像视频 */
    @Json(name = "avatarRes") val videos: CharacterVideo? = null,
    /** 评论数量 */
    val commentCount: Long = 0,
    /** 记忆数量 */
    val memoryCount: Long = 0,
    val tagNameArr:List<String> = listOf()
): Parcelable
