/*
 * Holds a mutable username that takes its default when JSON omits it.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MyInfo(
    var username: String = ""
)
