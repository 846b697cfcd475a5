/*
 * Draws a 36 dp ic_back icon only while the addicted flag is true; a ripple-free click runs
 * ChildSettingTooltipClick, which pops the back stack or, if nothing was popped, asks the model to
 * close the activity.
 */
package com.elberio.core_app.child

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.elberio.atares.R
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage

class ChildSettingTooltipIcon(
    private val addicted: MutableState<Boolean>,
    private val controller: NavHostController,
    private val model: ChildModeViewModel,
) {
    @Composable
    private fun content() {
        // Reading the state here subscribes this composable, so flipping the flag recomposes it
        // and shows or hides the icon.
        if (addicted.value) {
            AsyncImage(
                R.drawable.ic_back,
                null,
                Modifier
                    .size(36.dp)
                    .noRippleClickable(
                        onClick = ChildSettingTooltipClick(controller, model),
                    ),
            )
        }
    }

    @Composable
    operator fun invoke() {
        content()
    }
}
