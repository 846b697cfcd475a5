/*
 * Draws a DlcInfo as one lazy list item, with fixed vertical spacers above, between and below its
 * parts. The first part is a row with the bold chTitle and an optional gender icon. Below it comes
 * the dimmed oneInfo text. The gender icon is picked by comparing info.gender with the values of
 * Gender.MAN and Gender.WOMAN. A null chTitle or oneInfo is drawn as an empty string rather than
 * skipped, so the spacing stays the same.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.Gender
import com.elberio.utils.AsyncImage

internal class DlgAvatarPageInfoItem(
    private val info: DlcInfo
) {

    @Composable
    fun LazyItemScope.drawDlcInfo() {
        Spacer(modifier = Modifier.height(22.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = info.chTitle ?: "",
                color = CharacterColor.titleText,
                fontWeight = FontWeight.Bold,
                fontSize = 16.sp
            )
            // A gender that matches neither value draws no icon, because this when has no else
            // branch.
            when (info.gender) {
                Gender.MAN.value -> {
                    AsyncImage(
                        data = R.drawable.ic_gender_man,
                        modifier = Modifier.size(18.dp),
                        alignment = Alignment.BottomCenter
                    )
                }

                Gender.WOMAN.value -> {
                    AsyncImage(
                        data = R.drawable.ic_gender_woman,
                        modifier = Modifier.size(18.dp),
                        alignment = Alignment.BottomCenter
                    )
                }
            }
            // The weighted spacer takes the rest of the row width, which keeps the title and icon
            // packed at the start.
            Spacer(modifier = Modifier.weight(1f))
        }
        Spacer(modifier = Modifier.height(19.dp))
        // oneInfo uses the theme's onSurface color at half alpha, so it reads as secondary to the
        // title.
        Text(
            text = info.oneInfo ?: "",
            color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f),
            fontSize = 14.sp
        )
        Spacer(modifier = Modifier.height(30.dp))
    }
}
