/*
 * Keeps a mutable UserInfo in step with server data: applyResponse merges a UserInfoResponse into
 * it and also writes the shared AppEnv.childModeCfg. resetUserInfo blanks its identity and tokens,
 * and hasCompleteLogin then reports false. Small mappers turn integer codes into a Boolean or a
 * gender label.
 */
@file:JvmName("UserInfoKt")

package com.elberio.utils.env

import com.elberio.utils.AppEnv

/**
 * Only the Open and Close codes decide the result; null or any other code yields default.
 */
fun parseAtaBool(src: Int?, default: Boolean): Boolean = when (src) {
    null -> default
    AtaBoolValue.Open.value -> true
    AtaBoolValue.Close.value -> false
    else -> default
}

/**
 * Returns true only when uid, username, avatar or gender changed; a null field in the response
 * keeps the current value.
 */
fun UserInfo.applyResponse(userInfo: UserInfoResponse): Boolean {
    var updated = false
    userInfo.uid?.let { value ->
        if (value != uid) {
            uid = value
            updated = true
        }
    }
    userInfo.username?.let { value ->
        if (value != username) {
            username = value
            updated = true
        }
    }
    userInfo.avatar?.let { value ->
        if (value != avatar) {
            avatar = value
            updated = true
        }
    }
    userInfo.gender?.let { value ->
        if (value != gender) {
            gender = value
            updated = true
        }
    }
    // Set on every call without affecting the result, so a response lacking pushStatus turns push
    // back on.
    enablePush = parseAtaBool(userInfo.pushStatus, true)
    // The youth-mode config goes to AppEnv, also uncounted; a response without one keeps the old.
    userInfo.childModeCfg?.let { AppEnv.childModeCfg = it }
    return updated
}

/**
 * isNew is left as it was.
 */
fun UserInfo.resetUserInfo() {
    uid = 0
    username = ""
    jwt = ""
    imUid = ""
    imToken = ""
    avatar = ""
    gender = Gender.UNKNOWN.value
    verPhone = 0
    createTime = 0
    enablePush = true
}

fun genderLabel(gender: Int?): String = when (gender) {
    Gender.MAN.value -> "male"
    Gender.WOMAN.value -> "female"
    else -> "others"
}

fun UserInfo.hasCompleteLogin(): Boolean {
    return uid > 0 && jwt.isNotEmpty() && imUid.isNotEmpty() && imToken.isNotEmpty()
}
