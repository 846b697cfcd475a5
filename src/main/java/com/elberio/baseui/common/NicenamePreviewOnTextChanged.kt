package com.elberio.baseui.common

/**
 * A singleton (String) -> Unit callback that hands each text to a private handler.
 */
internal object NicenamePreviewOnTextChanged : (String) -> Unit {
    private fun onTextChanged(text: String) {
    }

    override fun invoke(text: String) {
        onTextChanged(text)
    }
}
