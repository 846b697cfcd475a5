/*
 * A Parcelable value holding two required, non-null strings, key and name, each mapped to the JSON
 * key of the same name.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class CharTag(
    @Json(name = "key")
    val key: String,
    @Json(name = "name")
    val name: String,
) : Parcelable
