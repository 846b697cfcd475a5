/*
 * Holds composable lambdas as properties of nested singleton objects, so each lambda is created
 * once when its object initializes and the same instance is handed out afterwards. One lambda
 * draws a single coloured label, and two draw an icon and text side by side in a row.
 */
package com.elberio.core_app.character.init

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor
import com.elberio.utils.AsyncImage

internal object ComposableSingletons {
    object CharacterInitScreenLambdas {
        /**
         * Draws 16sp text from a string resource, coloured with the focused indicator colour of
         * TextFieldColor.
         */
        var labelComposable: @Composable () -> Unit = {
            Text(
                text =stringResource(R.string.c1), color = TextFieldColor.focusedIndicatorColor, fontSize = 16.sp
            )
        }

        /**
         * The RowScope receiver is what allows Modifier.align(Alignment.CenterVertically), which
         * centres the 16sp text against the 20dp image.
         */
        var iconTextComposable: @Composable RowScope.() -> Unit = {
            AsyncImage(
                data = R.drawable.t0,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )

            Text(text = stringResource(R.string.N3),
                modifier = Modifier.align(Alignment.CenterVertically),
                fontSize = 16.sp)
        }

        /**
         * Uses the same layout as iconTextComposable with a different drawable and string, and
         * because it is a var, callers can replace it at runtime.
         */
        var altIconTextComposable: @Composable RowScope.() -> Unit = {
            AsyncImage(
                data = R.drawable.G0,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
            )

            Text(text = stringResource(R.string.G3),
                modifier = Modifier.align(Alignment.CenterVertically),
                fontSize = 16.sp)
        }
    }
}
