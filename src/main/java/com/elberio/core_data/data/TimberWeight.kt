/*
 * Weighted entry keyed by id; weight defaults to 100, also when absent from JSON.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimberWeight(

    @Json(name = "id")
    val id: Long,

    @Json(name = "weight")
    val weight: Int = 100,

    val showName: String,

    val vocieName: String,
)
