/*
 * Provides the tags editor's placeholder. It uses AtaText instead of Text and sets no font size,
 * so the size is left to AtaText while the color matches the other placeholders.
 */
package com.elberio.core_app.character.build

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.AtaText

/** Composable lambdas used by the tags editor. */
class TagsLambdas {
    companion object {
        val tagsPlaceholder: @Composable () -> Unit = {
            AtaText(
                text = stringResource(R.string.tags_placeholder),
                color = TextFieldColor.focusedIndicatorColor
            )
        }

    }
}
