/*
 * Draws the confirm step of a lazy list item: a fixed 28 dp gap, then an ExpandButton labelled
 * with the confirm string, whose click runs the callback passed to the constructor.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.baseui.common.ExpandButton

class RenderButton(private val callback: () -> Unit) {
    @Composable
    fun LazyItemScope.renderButton() {
        Spacer(modifier = Modifier.size(28.dp))

        // The click handler is kept across recompositions while the callback stays the same
        val onClick = remember(callback) { InvokeCallback(callback)::invokeCallback }

        // Each click goes through the remembered method reference, which calls the constructor's
        // callback once per click.
        ExpandButton(
            text = stringResource(R.string.character_create_confirm),
            onClick = onClick
        )
    }
}
