/*
 * A nickname-change callback that ignores the text and does nothing.
 */
package com.elberio.core_app.character.init

object NicknamePageOnChanged : (String) -> Unit {
    override fun invoke(text: String) {
    }
}
