/*
 * Defines a greeting record that Moshi's generated adapter reads from JSON, using the listed field
 * names.
 */
package com.elberio.core_data.data

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All five fields are non-null, so JSON that lacks any of them fails to parse.
 */
@Keep
@JsonClass(generateAdapter = true)
data class Greeting(
  @Json(name = "classtify") val classtify: String,
  @Json(name = "content") val content: String,
  @Json(name = "ctype") val ctype: Int,
  @Json(name = "gender") val gender: Int,
  @Json(name = "id") val id: Int
)
