/*
 * A singleton factory that returns a new MutableState holding an empty string on each call, for
 * use as an initial text state.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object TextStateInit : () -> MutableState<String> {
    private fun init(): MutableState<String> {
        // Each call yields a fresh state, so callers must keep the result, for example under
        // remember, for it to persist.
        return mutableStateOf("")
    }

    override fun invoke(): MutableState<String> {
        return init()
    }
}
