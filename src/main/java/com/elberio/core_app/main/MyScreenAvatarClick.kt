/*
 * Click callback that sets a shared Boolean Compose state to true; MyScreenRenderItem attaches it
 * to the avatar image so a tap raises that flag.
 */
package com.elberio.core_app.main

import androidx.compose.runtime.MutableState

internal class MyScreenAvatarClick(
    private val state: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        onAvatarClick();
    }

    private fun onAvatarClick() {
        state.value = true
    }
}
