/*
 * Shows the page title as bold 16sp text in the light colour, resolving the title as a string
 * resource id.
 */
package com.elberio.core_app.character.init

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.elberio.atares.theme.light

class CharacterInitTitle(
    private val state: State<CharacterInitPageState>
) {
    @Composable
    fun renderTitle() {
        // The title is read once into a local so the null check smart-casts it for stringResource.
        // When it is null, nothing is drawn.
        val title = state.value.title
        if (title != null) Text(
            text = stringResource(title), fontSize = 16.sp,
            color = light,
            fontWeight = FontWeight.Bold
        )
    }
}
