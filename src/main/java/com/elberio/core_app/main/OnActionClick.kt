/*
 * Click callback that, when built with checked true, sends the share_unavailable_tip text through
 * the message callback; otherwise it sets the shared Boolean state to true.
 */
package com.elberio.core_app.main

import android.content.Context

import androidx.compose.runtime.MutableState

import com.elberio.atares.R

internal class OnActionClick(
    private val checked: Boolean,
    private val function: (String) -> Unit,
    private val context: Context,
    private val state: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        onActionClick()
    }

    private fun onActionClick() {
        // checked is fixed at construction, so a changed value only takes effect in a new
        // instance.
        if (checked) {
            function(context.getString(R.string.share_unavailable_tip))
        } else {
            state.value = true
        }
    }
}
