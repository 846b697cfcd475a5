/*
 * Moshi model of three optional strings, all defaulting to null; generateAdapter asks Moshi
 * codegen for a matching adapter.
 */
package com.norvonor.httplib.im

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImMsgCharacterCardInfo constructor(
    @Json(name = "chname")
    val chname: String? = null,
    @Json(name = "chtitle")
    val chtitle: String? = null,
    @Json(name = "oneInfo")
    val oneInfo: String? = null
)
