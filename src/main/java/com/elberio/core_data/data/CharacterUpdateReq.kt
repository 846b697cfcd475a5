package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

// 修改角色请求参数
@JsonClass(generateAdapter = true)
data class CharacterUpdateReq (
    val cid: Long,     //角色ID
    val chname: String = "",      //角色名称
    val greating: String = "",    //开场白
    val shortInfo: String? = null,  //角色描述，选填，可为空
    val classify: String = "",    //角色分类
    val gender: Int? = null,          //角色性别
    val scope: Int = CharacterScope.PUBLICK.value, //角色公开范围,具体定义参考：CharacterScope
    val voice : Long? = null, //声音id
    var pubStat: Int = PubStat.UnPubed.value,  //发布状态,具体定义参考：PubStat
    val avatar: String? = null,     //角色头像
    val avatarType: Int? = AvatarType.Default.value,   //头像类型,具体定义参考：AvatarType
    val oneInfo: String = "",     //角色描述，必填
    val createType: Int = CharacterCreateType.Simple.value, //创建类型，具体定义参考：CharacterCreateType
    val tagNameArr: List<String> = emptyList(),    //角色标签
    val suggestReply : List<String> = emptyList()   // 建议回复
)
