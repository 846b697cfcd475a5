/*
 * Acts as a no-argument callback that closes the menu and then publishes a delete confirmation
 * into the shared alert state. OK resets the alert and reports a Delete action for this item with
 * a null third argument. Cancel only resets the alert.
 */
package com.elberio.core_app.character.comment

import android.content.Context
import androidx.compose.runtime.MutableState
import com.elberio.atares.R
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.core_data.data.CommentItemData

internal class ItemMoreActionDeleteDialog(
    private val dismissMenu: () -> Unit,
    private val context: Context,
    private val onItemAction: (CommentItemData, CommentItemAction, String?) -> Unit,
    private val item: CommentItemData,
    private val alertState: MutableState<AtaAlertDialogData>
) : () -> Unit {
    override fun invoke() {
        openDeleteDialog()
    }

    /**
     * 显示删除确认对话框
     */
    fun openDeleteDialog() {
        dismissMenu()
        // The whole value is replaced so that readers of the state are notified. Each button
        // stores a fresh AtaAlertDialogData before anything else, so the alert is reset before
        // onItemAction runs.
        alertState.value = (AtaAlertDialogData(
            show = true,
            text = context.getString(R.string.comment_delete_message),
            okText = context.getString(R.string.comment_delete_ok),
            onClickOk = {
                alertState.value = AtaAlertDialogData()
                onItemAction(item, CommentItemAction.Delete, null)
            },
            onClickCancel = {
                alertState.value = AtaAlertDialogData()
            }
        ))
    }
}
