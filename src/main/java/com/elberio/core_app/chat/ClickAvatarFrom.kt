package com.elberio.core_app.chat

/**
 * Where the character's avatar was tapped; value is the analytics "source".
 */
enum class ClickAvatarFrom(val value: String) {
    Title("title"),
    Card("card"),
    MoreDialog("more_dialog"),
}
