/*
 * Moshi request body naming a session, a message mid and a targetMid.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChangeMsgReq(val sessionid: String, val mid: String, val targetMid: String)
