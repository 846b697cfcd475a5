/*
 * Turns a list of character status entries into a CharacterMoreSetting. A null or empty list keeps
 * both flags true, so comments and the memory ball stay visible.
 */
@file:JvmName("CharacterActivityViewModelKt")

package com.elberio.core_app.character

import com.elberio.core_app.character.info.CharacterMoreSetting
import com.elberio.core_data.data.CharSetStatus
import com.elberio.core_data.data.CharSetStatusKey
import com.elberio.core_data.data.CharSetStatusValue

fun List<CharSetStatus>?.toMoreSetting(): CharacterMoreSetting {
    var isAllowSeeComment = true
    var isAllowSeeMemoryBall = true
    if (this != null) {
        for (item in this) {
            // Any value other than Open hides the item, and for duplicate keys the last entry
            // wins; entries with other keys are ignored.
            if (item.ckey == CharSetStatusKey.Comment.value) {
                isAllowSeeComment =  item.cvalue == CharSetStatusValue.Open.value
            } else if (item.ckey == CharSetStatusKey.MemoryBall.value) {
                isAllowSeeMemoryBall =  item.cvalue == CharSetStatusValue.Open.value
            }
        }
    }
    return CharacterMoreSetting(isAllowSeeComment, isAllowSeeMemoryBall)
}
