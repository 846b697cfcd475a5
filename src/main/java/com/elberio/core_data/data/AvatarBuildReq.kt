/*
 * Holds a prompt and a style name, plus width, height and seed, which default to null, and
 * numImages, which defaults to 4.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AvatarBuildReq(
    @Json(name = "prompt") val prompt: String,
    @Json(name = "style_name") val styleName: String,
    @Json(name = "width") val width: Int? = null,
    @Json(name = "height") val height: Int? = null,
    @Json(name = "num_images") val numImages: Int = 4,
    @Json(name = "seed") val seed: Int? = null
)
