/*
 * Moshi-mapped chat message with eight required wire fields and optional extras; its helpers
 * classify it by mtype, utype, duration and ctype.
 */
package com.norvonor.httplib.im

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImMsgData(
    @Json(name = "content")
    val content: String,
    @Json(name = "ctime")
    val ctime: Long,
    @Json(name = "ctype")
    val ctype: Int,
    @Json(name = "mid")
    val mid: String,
    @Json(name = "mtype")
    val mtype: Int,
    @Json(name = "sentter")
    val sentter: Int,
    @Json(name = "sessionid")
    val sessionid: String,
    @Json(name = "src")
    val src: String,
    @Json(name = "utype")
    val utype: Int? = 0,
    val duration: Long? = null,
    var sender: String? = null,
    var timMsgID: String? = null,
    var showTime: Boolean? = false,
    var showAudioText: Boolean? = true,
    @Json(name = "charCardInfo")
    val charCardInfo: ImMsgCharacterCardInfo? = null,
    @Json(name = "suggestReply")
    val suggestReply: List<String>? = null,
    @Json(name = "replyType")
    val replyType: Int? = null
) {
    fun isNormal(): Boolean {
        return ImMsgMtype.Normal.value == mtype
    }

    /**
     * True for null or any value but 1; omitted utype defaults to 0, so it yields true.
     */
    fun isNotUtypeOne(): Boolean {
        return utype == null || utype != 1
    }

    /**
     * Null, zero and negative durations all return false.
     */
    fun hasDuration(): Boolean {
        return duration != null && duration > 0L
    }

    /**
     * Compares ctype alone with ChatType.Audio's value; mtype is not consulted.
     */
    fun isAudio(): Boolean {
        return ctype == ChatType.Audio.value
    }
}
