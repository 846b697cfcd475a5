/*
 * Renders the teenager-mode settings row with its divider; a click calls the childSetting route
 * and then reports the event through onEvent.
 */
package com.elberio.core_app.main

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.atares.theme.MyScreenColor
import me.reezy.cosmo.router.ARouter

class MyScreenTeenagerRowContent(
    private val isTeenagerMode: Boolean,
    private val context: Context,
    private val onEvent: (String) -> Unit,
) {
    @Composable
    fun renderItem(scope: LazyItemScope) {
        MySettingItem(R.drawable.P, R.string.v4) {
            // The two branches differ only in that the mode-on branch adds the navigate_to and
            // Close pair to the same call chain.
            if (isTeenagerMode) {
                ARouter.a(context, "ata://ata.fun/childSetting")
                    .g("navigate_to", "Close")
                    .a()
            } else {
                ARouter.a(context, "ata://ata.fun/childSetting")
                    .a()
            }
            // Runs after either branch, so the event is reported whatever the current mode.
            onEvent("ME_TEENAGER_MODE")
        }
        HorizontalDivider(color = MyScreenColor.tint, thickness = 0.5.dp)
    }
}
