/*
 * Holds a character record as read from JSON, with each property bound to the member of the same
 * name. Only cid is non-nullable, so it alone must be present and non-null when parsed; every
 * other property accepts null or absence.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Lets Moshi find CharacterCreatedResponseJsonAdapter by name for this type.
 */
@JsonClass(generateAdapter = true)
data class CharacterCreatedResponse(
    @Json(name = "avatar") val avatar: String?,
    @Json(name = "chname") val chname: String?,
    @Json(name = "cid") val cid: Long,
    @Json(name = "classify") val classify: String?,
    @Json(name = "creatorId") val creatorId: Long?,
    @Json(name = "creatorName") val creatorName: String?,
    @Json(name = "gender") val gender: Int?,
    @Json(name = "greating") val greating: String?,
    @Json(name = "llmPompt") val llmPompt: String?,
    @Json(name = "modelName") val modelName: String?,
    @Json(name = "msgTotal") val msgTotal: Int?,
    @Json(name = "pubStat") val pubStat: Int?,
    @Json(name = "review") val review: Int?,
    @Json(name = "scope") val scope: Int?,
    @Json(name = "shortInfo") val shortInfo: String?,
    @Json(name = "status") val status: Int?,
    @Json(name = "tagIds") val tagIds: String?,
    @Json(name = "tagNames") val tagNames: String?,
    @Json(name = "toFeature") val toFeature: Int?,
    @Json(name = "userTotal") val userTotal: Int?,
    @Json(name = "voice") val voice: Int?
)
