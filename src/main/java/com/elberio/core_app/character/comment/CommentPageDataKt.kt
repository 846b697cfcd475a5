/*
 * Turns a page's totalCount into display text, capping large counts.
 */
@file:JvmName("CommentPageDataKt")

package com.elberio.core_app.character.comment

import com.elberio.baseui.UIConst

/**
 * A count of zero or less returns contentWhen0, a count above UIConst.maxCount returns maxCount
 * followed by "+", and any other count is returned as its plain number.
 */
fun CommentPageData.formatTotalCount(contentWhen0:String=""): String {
    var countStr = contentWhen0
    if (totalCount > 0) {
        countStr = if (totalCount > UIConst.maxCount) {
            "${UIConst.maxCount}+"
        } else {
            "${totalCount}"
        }
    }
    return countStr
}
