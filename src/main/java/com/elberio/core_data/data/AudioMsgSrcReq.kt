/*
 * Moshi request body naming one message by its mid.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioMsgSrcReq(val mid: String)
