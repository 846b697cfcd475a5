/*
 * Holds the fields of an update-check reply under the same names as the JSON keys; every field is
 * nullable and has no default, so an absent or null key leaves that field null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateResponse(

    @Json(name = "addtime")
    val addtime: Long?,

    @Json(name = "forced")
    val forced: String?,

    @Json(name = "md5")
    val md5: String?,

    @Json(name = "message")
    val message: String?,

    @Json(name = "popup")
    val popup: String?,

    @Json(name = "url")
    val url: String?,

    @Json(name = "versioncode")
    val versioncode: Int?,

    @Json(name = "versionname")
    val versionname: String?

)
