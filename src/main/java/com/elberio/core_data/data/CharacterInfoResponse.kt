/*
 * Holds one character's details as decoded from JSON by the adapter Moshi generates, and can
 * travel between Android components through the Parcel code Parcelize generates. When a key is
 * missing from the JSON, the matching constructor default applies, so a sparse response still
 * yields a full object; several defaults come from the value of constants such as
 * AvatarType.Unknown and CharacterScope.PUBLICK.
 */
package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * Properties without a Json annotation are read under their own names, while videos is read from
 * the key avatarRes. A JSON null for a non-null property such as avatar makes the generated Moshi
 * adapter throw instead of using the default, so only the nullable properties accept null.
 * CharacterVideo and CharSetStatus must be types Parcelize can write.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class CharacterInfoResponse(
    @Json(name = "avatar") val avatar: String = "",
    val avatarType: Int? = AvatarType.Unknown.value,
    @Json(name = "chname") val chname: String = "",
    @Json(name = "cid") val cid: Long = 0L,
    @Json(name = "classify") val classify: String = "",
    @Json(name = "creatorId") val creatorId: Long = 0L,
    @Json(name = "creatorName") val creatorName: String = "",
    @Json(name = "ctime") val ctime: Long = 0L,
    @Json(name = "gender") val gender: Int? = null,
    @Json(name = "greating") val greating: String = "",
    @Json(name = "modelName") val modelName: String = "",
    @Json(name = "msgTotal") val msgTotal: Int = 0,//聊天总数
    @Json(name = "pubStat") val pubStat: Int = 0,//是否公开
    @Json(name = "scope") val scope: Int = CharacterScope.PUBLICK.value,
    @Json(name = "shortInfo") val shortInfo: String = "",
    @Json(name = "status") val status: Int = 0,
    @Json(name = "userTotal") val userTotal: Int = 0,
    @Json(name = "utime") val utime: Long = 0L,
    val voice: Long = 0L,
    val oneInfo: String? = null,//一句话介绍
    val roleId: Long = 0L,
    val roleHaveSet: Int? = null,
    val roleNickname: String? = null,//我在聊天室的身份
    val roleGender: Int? = null,
    val roleDescribe: String? = null,//我在聊天室的描述
    val createType: Int = CharacterCreateType.Simple.value,
    @Json(name = "review") val review: Int? = null, //审核状态
    @Json(name = "avatarRes") val videos: CharacterVideo? = null,
    @Json(name = "charSetStatus") val charSetStatus: List<CharSetStatus>? = null,  //角色设定状态
    val commentCount: Long = 0,
    val memoryCount: Long = 0,
    val fid: Long? = null,
    val chTitle: String? = null,
    val chtype: Int = ChType.Character.value,
    val tagNameArr: List<String> = emptyList(),
    val suggestReply: List<String>? = null,
) : Parcelable
