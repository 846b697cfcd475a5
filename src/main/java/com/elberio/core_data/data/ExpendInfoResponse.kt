package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 后台返回数据的实体类
 * @property greeting 问候语
 * @property oneInfo 角色信息
 */
@JsonClass(generateAdapter = true)
data class ExpendInfoResponse(
    @Json(name = "greeting")
    val greeting: String,
    @Json(name = "oneInfo")
    val oneInfo: String
)
