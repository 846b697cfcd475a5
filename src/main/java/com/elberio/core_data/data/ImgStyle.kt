/*
 * Parcelable style entry in which gender and takeType default to the Gender.ALL and
 * ImgStyleTakeType.All values and carry no @Json name override.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class ImgStyle(
    @Json(name = "icon") val icon: String,
    @Json(name = "style") val style: String,
    @Json(name = "name") val name: String,
    val gender: Int = Gender.ALL.value,
    val takeType: Int = ImgStyleTakeType.All.value,
) : Parcelable
