/*
 * Child-mode settings that Moshi reads from the five youth* JSON keys and Android can pass as a
 * Parcelable; mode and set flag are required, while both times and the secret may be null.
 */
package com.elberio.utils.env

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class ChildModeCfg(
    @Json(name = "youthEnd") val youthEnd: String?,//结束时间
    @Json(name = "youthMode") val youthMode: Int, // 模式
    @Json(name = "youthSecret") val youthSecret: String?,//密码
    @Json(name = "youthSet") val youthSet: Int, // 已设置防沉迷
    @Json(name = "youthStart") val youthStart: String?,//开始时间
) : Parcelable
