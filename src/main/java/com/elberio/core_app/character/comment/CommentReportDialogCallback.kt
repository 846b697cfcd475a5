/*
 * Wraps a dismiss callback as a no-argument function object that simply calls it.
 */
package com.elberio.core_app.character.comment

class CommentReportDialogCallback(
    private val onDismiss: () -> Unit
) : () -> Unit {
    override fun invoke() { onDismiss() }
}
