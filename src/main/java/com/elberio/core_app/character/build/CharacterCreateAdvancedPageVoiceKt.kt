/*
 * Supplies three grid item bodies for the voice section: a bold title and two faint horizontal
 * dividers. The title is padded 17 dp on each side with 13 dp above and below. Both dividers are 1
 * dp black lines at 15% opacity, and one is preceded by a 30 dp gap. Each is typed as a
 * LazyGridItemScope extension, so it can be passed directly as a lazy grid item's content.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R

/** Grid items used by the voice section of the advanced character creation page. */
class CharacterCreateAdvancedPageVoiceLambdas {
    companion object {
        /**
         * The title color comes from the theme's onSurface, so it follows whichever color scheme
         * is active.
         */
        val voiceSectionHeader: @Composable LazyGridItemScope.() -> Unit = {
            Column(modifier = Modifier.padding(horizontal = 17.dp)) {
                Spacer(modifier = Modifier.height(13.dp))
                Text(
                    text = stringResource(R.string.voice_section_title),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(13.dp))
            }
        }

        /**
         * This is the same line as divider, with 30 dp of empty space added above it.
         */
        val spacedDivider: @Composable LazyGridItemScope.() -> Unit = {
            Column {
                Spacer(modifier = Modifier.height(30.dp))
                // Black at alpha 0.15 gives a faint grey line on a light background.
                Divider(
                    thickness = 1.dp,
                    color = Color.Black
                        .copy(alpha = 0.15f)
                )
            }
        }

        /**
         * This Column holds only the Divider, so this item adds no spacing of its own.
         */
        val divider: @Composable LazyGridItemScope.() -> Unit = {
            Column {
                Divider(
                    thickness = 1.dp,
                    color = Color.Black
                        .copy(alpha = 0.15f)
                )
            }
        }

    }
}
