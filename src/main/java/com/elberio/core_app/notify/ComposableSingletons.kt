/*
 * Holds fixed composable text blocks as singleton lambdas. Each one shows a single string resource
 * at 15sp in the theme's onSurface color. Because each lambda is a val on an object, it is built
 * once and then reused.
 */
package com.elberio.core_app.notify

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R

object NotifyComposables {
    internal object MainScreen {
        /**
         * Both the string and the color come from composition locals, so the text follows whatever
         * theme and locale are active where the lambda is invoked.
         */
        val lambda1: @Composable () -> Unit = {
            Text(
                stringResource(R.string.notify_main_text), fontSize = 15.sp,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
    }

    /**
     * The sub-screen text is split into three separate lambdas for the top, middle and bottom
     * strings.
     */
    internal object SubScreen {
        val lambda1: @Composable () -> Unit = {
            Text(
                stringResource(R.string.notify_sub_text_top), fontSize = 15.sp,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        val lambda2: @Composable () -> Unit = {
            Text(
                stringResource(R.string.notify_sub_text_middle), fontSize = 15.sp,
                color = MaterialTheme.colorScheme.onSurface
            )
        }

        val lambda3: @Composable () -> Unit = {
            Text(
                stringResource(R.string.notify_sub_text_bottom), fontSize = 15.sp,
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
