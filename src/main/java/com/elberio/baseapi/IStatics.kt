package com.elberio.baseapi

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

interface IStatics {

    /**
     * 追踪一个事件
     * @param event String 事件的Id
     */
    fun trackEvent(event: String)

    /**
     * 追踪一个带有属性的事件, 可以是多个
     * @param event String 事件的Id
     * @param params Map 事件的自定义属性
     */
    fun trackEventWithParams(event: String, params: Map<*, *>)

    /**
     * 主动发送数据，不管数据量是否达到发送条件
     */
    fun flush()

    /**
     * 通过接口的方式判断是否使用第三方SDK
     * @return Boolean
     */
    fun isEnabled(): Boolean

    /**
     * 设置用户的属性
     * @param uid String 用户ID
     * @param gender String 对应 [com.elberio.baseapi.consts.Gender] 取其name
     * @param account_create_time Long 毫秒时间戳
     * @param app_version String 版本号
     * @param set_photo Boolean 是否设置系统相册的权限
     * @param name String 名称
     */
    fun setUserProfile(
        uid : String,
        gender : String,
        account_create_time: Long,
        app_version : String,
        set_photo : Boolean,
        name : String
    )
}

/**
 * @return 日期 与 日期时间 两个字符串
 */
fun formatDateTimes(time: Long): List<String> {
    // New formatters are built on every call, so no SimpleDateFormat instance is shared between
    // threads.
    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val dateFormat2 = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    // The time is in epoch milliseconds and is formatted in the device's default time zone and
    // locale.
    val date = Date(time)
    val formatDateTime = dateFormat.format(date)
    val formatDate = dateFormat2.format(date)
    // The order is fixed: "yyyy-MM-dd" first, then "yyyy-MM-dd HH:mm:ss".
    return listOf(formatDate, formatDateTime)
}
