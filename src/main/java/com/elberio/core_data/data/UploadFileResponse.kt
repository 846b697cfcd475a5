/*
 * Carries the result of a file upload: fileurl must be present, while filename may be absent and
 * then defaults to null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UploadFileResponse(
    @Json(name = "filename")
    val filename: String? = null,
    @Json(name = "fileurl")
    val fileurl: String
)
