/*
 * Draws two menu rows, edit profile and settings, each followed by a thin divider, as one
 * lazy-list item. Each row gets a fresh OpenEditProfile or OpenSettings callback built from the
 * stored Context. invoke forwards the item scope, Composer and changed flags to renderMenu, which
 * uses the same recompose-or-skip check as MyScreenRenderItem.
 */
package com.elberio.core_app.main

import android.content.Context

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.atares.theme.MyScreenColor

internal class MyScreenRenderMenu(
    private val context: Context,
) {

    @Composable
    fun invoke(
        p1: LazyItemScope,
        p2: Composer,
        p3: Int,
    ) {
        // Only forwards its arguments unchanged.
        renderMenu(p1, p2, p3)
    }

    @Composable
    private fun renderMenu(
        item: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // Recomposes unless the flags show no change and the composer is skipping, in which case
        // the previous rows are kept via skipToGroupEnd.
        if ((changed and 81) != 16 || !composer.skipping) {
            // The trace section is opened only while tracing is active and closed below under the
            // same check.
            if (isTraceInProgress()) {
                traceEventStart(-165960546, changed, -1, "com.elberio.core_app.main.MyScreen.<anonymous>.<anonymous> (MyScreen.kt:250)")
            }

            // Callbacks are not remembered, so MySettingItem receives a new onClick object on
            // every recomposition of this item.
            MySettingItem(
                iconRes = R.drawable.ic_edit_profile,
                titleRes = R.string.edit_profile,
                onClick = OpenEditProfile(context),
            )
            // Each divider is 0.5 dp thick in MyScreenColor.tint and follows its row, so the last
            // row is also underlined.
            HorizontalDivider(
                modifier = Modifier,
                thickness = 0.5.dp,
                color = MyScreenColor.tint,
            )
            MySettingItem(
                iconRes = R.drawable.ic_setting,
                titleRes = R.string.setting,
                onClick = OpenSettings(context),
            )
            HorizontalDivider(
                modifier = Modifier,
                thickness = 0.5.dp,
                color = MyScreenColor.tint,
            )

            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
