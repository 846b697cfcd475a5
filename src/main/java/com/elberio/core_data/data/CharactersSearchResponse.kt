/*
 * Holds the found characters under the key chars; the list defaults to empty.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharactersSearchResponse(
    @Json(name = "chars") val chars: List<CharacterItem> = listOf()
)
