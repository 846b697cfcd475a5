/*
 * Describes one voice entry that can be read from JSON through Moshi and passed between Android
 * components as a Parcelable; all four fields are required and non-null, and each JSON key matches
 * its property name letter for letter.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Voice(

    @Json(name = "id")
    val id: Long,

    @Json(name = "platform")
    val platform: String,

    @Json(name = "showName")
    val showName: String,

    @Json(name = "vocieName")
    val vocieName: String

) : Parcelable
