/*
 * Holds one page of CharacterItem entries, a more flag and an offset, all required and non-null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharactersResponse(

    @Json(name = "items") val items: List<CharacterItem>,

    @Json(name = "more") val more: Boolean,

    @Json(name = "offset") val offset: Long,

    )
