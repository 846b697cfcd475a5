/*
 * Mutable record of a user's id, name, login tokens and profile fields, with optional fields
 * defaulting to empty or neutral values.
 */
package com.elberio.utils.env

data class UserInfo(
    var uid: Long,
    var username: String,
    var jwt: String,
    var imUid: String,
    var imToken: String,
    var avatar: String = "",
    var gender: Int = Gender.UNKNOWN.value,
    var verPhone: Int = 0,
    var createTime: Long = 0,
    var isNew: Boolean = false,
    var enablePush: Boolean = true
)
