/*
 * Holds fixed composable lambdas, grouped by the screen area that uses them, so callers can pass
 * them as content slots. Each val is initialized once with its enclosing object, so the same
 * lambda instance is reused on every recomposition instead of being rebuilt. The receiver types
 * (LazyItemScope, ColumnScope, RowScope) limit where each lambda can be invoked.
 */
package com.elberio.core_app.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.ChatColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.SwipeRefresh

object ComposableSingletons {
    object BottomsLambdas {
        // 230dp x 63dp
        val lambda1: @Composable () -> Unit = {
            SwipeRefresh(
                Modifier.size(width = 230.dp, height = 63.dp), R.raw.a
            )
        }
        /**
         * lambda2 and lambda3 share the 12sp size and differ only in text and color: the
         * focused-indicator color here versus the chat text color below.
         */
        val lambda2: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.w0),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 12.sp,
            )
        }
        val lambda3: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.v0),
                color = ChatColor.textColor,
                fontSize = 12.sp,
            )
        }
    }

    object ChatScreenKt {
        val lambda1: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.k0),
                color = ChatColor.textColor,
                fontSize = 12.sp,
            )
        }
        /**
         * The LazyItemScope receiver means this can only run as lazy list item content, where it
         * adds a fixed 12dp vertical gap.
         */
        val lambda2: @Composable LazyItemScope.() -> Unit = {
            Spacer(modifier = Modifier.height(12.dp))
        }
        /**
         * fillParentMaxWidth(0.6f) takes 60% of the lazy list's width, e.g. 216dp in a 360dp list;
         * the Box has no content, so it draws nothing.
         */
        val lambda3: @Composable LazyItemScope.() -> Unit = {
            Box(
                modifier = Modifier.fillParentMaxWidth(0.6f)
            )
        }

    }

    object DialogsLambdas {
        val lambda1: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.O2),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 14.sp,
            )
        }
    }

    object ItemsKt {
        val lambda1: @Composable ColumnScope.() -> Unit = {
            Text(
                text = stringResource(R.string.Q5), color = TextFieldColor.focusedIndicatorColor
            )
        }
        /**
         * Emits nothing, so any row slot given this lambda stays empty.
         */
        val lambda2: @Composable RowScope.() -> Unit = {
        }
    }
}
