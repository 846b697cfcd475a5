/*
 * Holds composable lambdas as object properties, so each is created once and shared by every
 * caller. The bubble preview passes the two empty ones as content; the dialog one fills its space
 * and centres a SwipeRefresh.
 */
package com.elberio.baseui.base

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.elberio.atares.R
import com.elberio.baseui.common.SwipeRefresh

internal object ComposableSingletons {

    internal object LayoutsKt {
        /**
         * Empty content, so the preview bubble shows only its background and arrow.
         */
        val lambda1: @Composable () -> Unit = {
        }

        val lambda2: @Composable () -> Unit = {
        }
    }

    internal object DialogsLambdas {
        /**
         * The Box fills the available space, so the centre alignment below is measured against the
         * whole area rather than the Box's TopStart default.
         */
        val lambda1: @Composable () -> Unit = {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart
            ) {
                SwipeRefresh(
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    R.raw.j
                )
            }
        }

    }
}
