/*
 * Cover screen state with defaults for every field: zero ids, empty strings, PUBLICK scope and a
 * null cover filename.
 */
package com.elberio.core_app.chat.memoryBall

import com.elberio.core_data.data.CharacterScope

data class MemoryBallCoverUIData(
    val id: Long = 0,
    val cid: Long = 0,
    val avatar: String = "",
    val avatarFn: String = "",
    val cover: String = "",
    val title: String = "",
    val scope: Int = CharacterScope.PUBLICK.value,
    val coverFilename: String? = null
)
