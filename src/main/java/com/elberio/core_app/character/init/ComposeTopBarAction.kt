/*
 * Draws an optional 36 dp image as a top-bar action inside a Row, since the RowScope receiver
 * limits callers to a Row. A tap on it runs a CharacterInitActionOnClick built from the held view
 * model and Context.
 */
package com.elberio.core_app.character.init

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage

class ComposeTopBarAction(
    private val state: State<CharacterInitPageState>,
    private val model: CharacterInitViewModel,
    private val context: Context
) {
    @Composable
    fun RowScope.composeTopBarAction() {
        // Reading state.value during composition subscribes this composable to the state, so the
        // image is added or removed on recomposition whenever showClose changes.
        if (state.value.showClose) {
            AsyncImage(
                data = R.drawable.m,
                modifier = Modifier.size(36.dp).noRippleClickable(
                    CharacterInitActionOnClick(model, context)
                )
            )
        }
    }
}
