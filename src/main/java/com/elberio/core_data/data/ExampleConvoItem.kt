package com.elberio.core_data.data

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

/**
 * 对话示例实体类
 * 用于存储用户和机器人之间的对话示例
 * @property user 用户输入的内容
 * @property bot 机器人的回复内容
 * 实现了Parcelable接口，支持在Android组件间传递数据
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class ExampleConvoItem(
    val user: String = "",
    val bot: String = ""
) : Parcelable
