package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 图片生成响应的数据类
 * @property filename 图片文件名
 * @property fileurl 图片URL地址
 */
@JsonClass(generateAdapter = true)
data class GenImageItem(
    @Json(name = "filename")
    val filename: String? = null,
    @Json(name = "fileurl")
    val fileurl: String? = null
)
