/*
 * Holds one role's ids, nickname, gender and description; its adapter requires all five fields.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelationshipInfo (
    val roleId: Long,
    val cid: Long,
    val roleNickname: String,
    val roleGender: Int, // 角色性别
    val roleDescribe: String // 角色描述
)
