/*
 * Holds one chat menu entry: a drawable resource icon, a title and a click action.
 */
package com.elberio.core_app.chat

import androidx.annotation.DrawableRes

data class ChatMenuItem(
    @DrawableRes val icon: Int,
    val title: String,
    val onClick: () -> Unit
)
