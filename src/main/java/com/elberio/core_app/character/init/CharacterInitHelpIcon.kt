/*
 * Draws a 36dp back icon only while the page state's showBack flag is set. Tapping it calls the
 * view model's goBack without a ripple.
 */
package com.elberio.core_app.character.init

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.foundation.layout.size
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.baseui.tooltip.noRippleClickable

class CharacterInitHelpIcon(
    private val state: State<CharacterInitPageState>,
    private val model: CharacterInitViewModel
) {
    @Composable
    fun renderHelpIcon() {
        // state.value is read during composition, so the icon appears or disappears when the state
        // changes.
        if (state.value.showBack) {
            val modifier = Modifier.size(36.dp).noRippleClickable { model.goBack() }
            com.elberio.utils.AsyncImage(R.drawable.ic_back, null, modifier)
        }
    }
}
