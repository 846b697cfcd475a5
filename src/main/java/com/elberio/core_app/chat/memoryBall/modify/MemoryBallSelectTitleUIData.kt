/*
 * Read-only state for the title-selection screen, where every field has a default and only the
 * user-typed title is non-null.
 */
package com.elberio.core_app.chat.memoryBall.modify

import com.norvonor.httplib.im.ImMsgData

data class MemoryBallSelectTitleUIData(
    val videoAvatar : String? = null,
    val characterAvatar : String? = null,
    val msgs : List<ImMsgData> = emptyList(),
    val selectItem : String? = null,
    val title : String? = null,
    val userInputTitle : String = "",
)
