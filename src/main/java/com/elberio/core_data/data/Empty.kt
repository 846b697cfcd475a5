/*
 * Holds a required numeric code and a nullable msg, with a Moshi adapter generated from the
 * annotation.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Empty (
  val code: Long,
  val msg: String?
)
