/*
 * Report request whose fields all have defaults, so any subset may be supplied.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReportReq (
    val cid: Long? = null,
    val mid: String? = null,
    var content: String = "", // 举报内容
    val uid: Long? = null // 用户id
)
