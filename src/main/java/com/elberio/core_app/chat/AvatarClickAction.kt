/*
 * Opens the avatar with the bound context, marked as coming from a card.
 */
package com.elberio.core_app.chat

import android.content.Context

class AvatarClickAction(
    private val viewModel: ChatViewModel,
    private val context: Context,
) {
    operator fun invoke() {
        viewModel.onClickAvatar(context, ClickAvatarFrom.Card)
    }
}
