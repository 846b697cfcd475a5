package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallUpdateReq(
    @Json(name = "id")
    val id: Long,
    @Json(name = "scope") val scope: Int?=null,// scope	int	作用域
    @Json(name = "title") val title: String?=null,//	string	记忆球标题
    val finish: Int?=null,	//	int	设置完成
    val avatar: String?=null,//		string	头像地址

)
