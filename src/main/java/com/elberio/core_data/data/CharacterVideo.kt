/*
 * Holds three optional video strings keyed chat, info and square, parsed by Moshi and carried
 * between Android components as a Parcelable.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CharacterVideo(
    @Json(name = "chat")
    val chat: String?,
    @Json(name = "info")
    val info: String?,
    @Json(name = "square")
    val square: String?
): Parcelable
