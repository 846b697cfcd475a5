/*
 * Holds two CharTag lists, ImgStyle and Voice lists, a nullable img2img value and avatar sizes,
 * read by a generated Moshi adapter and Parcelable for passing between Android components. When
 * JSON omits them, imgStyle becomes empty and each avatar size becomes 768.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ServerConfigs(
    @Json(name = "charTags")
    val charTags: List<CharTag>,
    @Json(name = "charTagsDef")
    val charTagsDef: List<CharTag>,
    @Json(name = "imgStyle")
    val imgStyle: List<ImgStyle> = emptyList(),
    @Json(name = "voices")
    val voices: List<Voice>,
    @Json(name = "img2img")
    val img2img: Int?,
    val avatarHeight: Int = 768,
    val avatarWidth: Int = 768

) : Parcelable
