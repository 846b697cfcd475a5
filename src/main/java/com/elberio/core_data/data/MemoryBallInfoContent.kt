/*
 * Describes one entry of the content list in MemoryBallInfo, read from and written to JSON by
 * Moshi under the key named in each annotation. Unlike the parent, its ctime and utime are
 * strings.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Moshi's generated adapter fails on a missing or null cid, ctype, id, mid, mtype or sessionId.
 * Other absent keys take their defaults: score and sentter become 0, and the rest become null.
 */
@JsonClass(generateAdapter = true)
data class MemoryBallInfoContent(
    @Json(name = "cid") val cid :Long,
    @Json(name = "content") val content :String? = null,
    @Json(name = "ctime") val ctime :String? = null,
    @Json(name = "ctype") val ctype :Int,
    @Json(name = "delType") val delType :Int? = null,
    @Json(name = "duration") val duration :Long? = null,
    @Json(name = "ext") val ext :String? = null,
    @Json(name = "id") val id :Long,
    @Json(name = "mid") val mid :String,
    @Json(name = "mkey") val mkey :String? = null,
    @Json(name = "modelName") val modelName :String? = null,
    @Json(name = "mtype") val mtype :Int,
    @Json(name = "score") val score :Long =0,
    @Json(name = "sentter") val sentter :Int =0,
    @Json(name = "sessionId") val sessionId :String,
    @Json(name = "src") val src :String? = null,
    @Json(name = "status") val status :Int? = null,
    @Json(name = "uid") val uid :Long? = null,
    @Json(name = "utime") val utime :String? = null,
)
