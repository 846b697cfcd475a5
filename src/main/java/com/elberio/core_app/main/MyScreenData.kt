/*
 * Profile screen state whose avatar, name, gender and uid defaults are read from AppEnv.userInfo
 * when constructed, plus the created characters and three default Friend entries.
 */
package com.elberio.core_app.main

import com.elberio.core_data.data.MyCreatedResponseItem
import com.elberio.utils.AppEnv

data class MyScreenData(
    val avatar: String = AppEnv.userInfo.avatar,
    val name: String = AppEnv.userInfo.username,
    val gender: Int = AppEnv.userInfo.gender,
    val uid: Long = AppEnv.userInfo.uid,
    val characters: List<MyCreatedResponseItem> = emptyList(),
    val freinds: List<Friend> = listOf(
        Friend(),
        Friend(),
        Friend()
    )
)
