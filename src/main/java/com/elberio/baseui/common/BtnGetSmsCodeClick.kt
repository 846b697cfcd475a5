package com.elberio.baseui.common

/**
 * A singleton no-argument callback that forwards each invocation to its private onClick.
 */
internal object BtnGetSmsCodeClick : () -> Unit {
    private fun onClick() {
    }

    override fun invoke() {
        onClick()
    }
}
