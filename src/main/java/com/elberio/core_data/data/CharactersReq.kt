/*
 * Carries a classify filter, gender, shuffle value and paging offset and size, which default to 0
 * and 10.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharactersReq(
    val classify: String?,
    val offset: Long = 0,
    val size: Long = 10,
    val gender: Int?,
    val shuffle: String? = null
)
