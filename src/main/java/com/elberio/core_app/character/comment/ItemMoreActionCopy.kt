/*
 * Packs the copy action for one comment as a no-argument function that calls onDismiss and then
 * reports Copy with no extra.
 */
package com.elberio.core_app.character.comment

import com.elberio.core_data.data.CommentItemData

class ItemMoreActionCopy(
    private val onDismiss: () -> Unit,
    private val onAction: (CommentItemData, CommentItemAction, extra: String?) -> Unit,
    private val data: CommentItemData
) : () -> Unit {
    override fun invoke() {
        onDismiss()
        onAction(data, CommentItemAction.Copy, null)
    }
}
