/*
 * Parcelable record of one created item in JSON form; the generated adapter matches shortInfo and
 * oneInfo by their property names because they carry no @Json name.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class MyCreatedResponseItem (
    @Json(name = "avatar")
    val avatar: String?,
    @Json(name = "chname")
    val chname: String?,
    @Json(name = "cid")
    val cid: Long,
    @Json(name = "classify")
    val classify: String?,
    @Json(name = "gender")
    val gender: Int?,
    @Json(name = "msgTotal")
    val msgTotal: Long?,
    @Json(name = "greating")
    val greating: String?,
    val shortInfo: String?,// 简短介绍
    val oneInfo: String?,// 一句话
    @Json(name = "pubStat")
    val pubStat: Int?,
    @Json(name = "scope")
    val scope: Int?,
) : Parcelable
