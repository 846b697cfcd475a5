/*
 * Holds one decoded JSON object as an immutable value. Every field that maps to JSON is nullable
 * and defaults to null, so a missing key simply leaves its field null.
 */
package com.norvonor.httplib.im

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImSysMsg(
    @Json(name = "button") val button: String? = null,
    @Json(name = "buttonVal") val buttonVal: String? = null,
    val buttonValAndroid:String? = null,
    @Json(name = "charAvatar") val charAvatar: String? = null,
    @Json(name = "charName") val charName: String? = null,
    @Json(name = "cid") val cid: Long? = null,
    @Json(name = "cmid") val cmid: Long? = null,
    val subCmid: Long? = null,
    @Json(name = "content") val content: String? = null,
    @Json(name = "contentSub") val contentSub: String? = null,
    @Json(name = "ctime") val ctime: Long? = null,
    @Json(name = "ctimeShow") val ctimeShow: String? = null,
    @Json(name = "fid") val fid: Long? = null,
    @Json(name = "memoryAvatar") val memoryAvatar: String? = null,
    @Json(name = "memoryId") val memoryId: Long? = null,
    @Json(name = "mid") val mid: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "uid") val uid: Long? = null,
    @Json(name = "userAvatar") val userAvatar: String? = null,
    @Json(name = "username") val username: String? = null,
    @Json(name = "noticeType") val noticeType: Int? = null,
    @Json(name = "noticeType2") val noticeType2: Int? = null,
    @Json(ignore = true) val isZan: Boolean = false,
)
