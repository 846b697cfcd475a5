/*
 * Draws one section of a lazy list: a header row, then either an empty placeholder or a horizontal
 * row of character cards. The branch depends only on whether data.characters is null or empty,
 * checked once per composition. When characters exist, the header becomes tappable through
 * OpenMyCharactersAction and shows an extra label and icon, and CharacterRowBuilder builds the
 * cards from the same data. Because invoke is an extension on LazyItemScope, it can only be called
 * from inside a lazy list item.
 */
package com.elberio.core_app.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.Hint as hint
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage

/**
 * The same data instance goes to both the header click action and the card row builder.
 */
internal class MyScreenItemContent(val data: MyScreenData) {

    @Composable
    fun LazyItemScope.invoke() {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(15.dp))
            // Null and empty lists count the same: characters = null and an empty list both give
            // empty = true and show the placeholder.
            val empty = data.characters.isNullOrEmpty()
            Row(
                modifier = if (empty) {
                    Modifier
                } else {
                    // The click handler is attached only when there are characters to open, so an
                    // empty section's header cannot be tapped.
                    Modifier.noRippleClickable(OpenMyCharactersAction(data))
                }.padding(
                    horizontal = 17.dp,
                    vertical = 0.dp
                ), verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(R.string.Q1),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal
                )
                // The weighted spacer takes all leftover width, which pushes the optional label
                // and icon to the right edge of the row.
                Spacer(modifier = Modifier.weight(1f))
                if (!empty) {
                    Text(
                        text = stringResource(R.string.J),
                        color = Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal
                    )
                    AsyncImage(data = R.drawable.q, contentDescription = null)
                }
            }
            // Uses the same empty flag as the header, so the header and the body below it always
            // agree on which state is shown.
            if (empty) {
                // The fixed 199dp height keeps the placeholder the same size; the inner column
                // fills it and stacks 38dp, a 94dp image, 3dp, the hint text and 47dp.
                Box(
                    modifier = Modifier
                        .height(199.dp)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(modifier = Modifier.fillMaxHeight(), horizontalAlignment = Alignment.Start) {
                        Spacer(modifier = Modifier.height(38.dp))
                        AsyncImage(
                            data = R.drawable.d0,
                            contentDescription = null,
                            modifier = Modifier.size(94.dp)
                        )
                        Spacer(modifier = Modifier.height(3.dp))
                        Text(
                            text = stringResource(R.string.U1),
                            color = hint,
                            fontSize = 12.sp
                        )
                        Spacer(modifier = Modifier.height(47.dp))
                    }
                }
            } else {
                // Non-empty layout: 20dp above the card row and 18dp below it, instead of the
                // placeholder's fixed-height box.
                Spacer(modifier = Modifier.height(20.dp))
                // The character cards come from CharacterRowBuilder, side by side and spaced 6dp apart.
                LazyRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    content = CharacterRowBuilder(data)
                )
                Spacer(modifier = Modifier.height(18.dp))
            }
        }
    }
}
