/*
 * Holds an optional key, string and integer value, each defaulting to null, which Moshi can read
 * from JSON and Android can pass through a Parcel.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CharSetStatus(
    @Json(name = "ckey")
    val ckey: String? = null,
    @Json(name = "cstr")
    val cstr: String? = null,
    @Json(name = "cvalue")
    val cvalue: Int? = null,
) : Parcelable
