/*
 * Draws one editable example-conversation entry as a rounded card in a lazy list, with the user's
 * line at the end of its row above the bot's reply at the start of its row, and a small delete
 * icon laid over the card's bottom-end corner. Each entry is read from `items`, but every edit is
 * written into `convoLines` at the same index. The delete icon removes the entry from `convoLines`
 * and then passes it to `onRemove`.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.AtaTextField
import com.elberio.baseui.common.clickWithShape
import com.elberio.core_data.data.ExampleConvoItem
import com.elberio.utils.AsyncImage

/**
 * Holds the read source `items`, the editable state list `convoLines` and the removal callback;
 * the code expects the same index to name the same entry in both lists.
 */
internal class ConvoItemRenderer(
    private val items: List<ExampleConvoItem>,
    private val convoLines: SnapshotStateList<ExampleConvoItem>,
    private val onRemove: (ExampleConvoItem) -> Unit,
) {
    /**
     * Called from a lazy list item block with that row's index; `items[index]` throws if the index
     * is past the end of `items`.
     */
    @Composable
    fun LazyItemScope.renderConvoItem(index: Int) {
        val item = items[index]
        Box(Modifier, Alignment.TopStart) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .padding(3.dp)
                    .background(CharacterColor.cardBackground, RoundedCornerShape(14.dp)),
                Arrangement.Top,
                Alignment.Start,
            ) {
                Spacer(Modifier.height(12.dp))
                // User line, pushed to the end of the row
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // This weighted spacer takes the row's leftover width, so the user field that
                    // follows sits at the end, like a sent message.
                    Spacer(Modifier.weight(1f))
                    // The edit handler replaces the element at `index` with a copy whose `user` is
                    // the new text, and setting an element of a SnapshotStateList notifies its
                    // readers. The handler is remembered per `convoLines` and `index`, so a row
                    // that moves to another index gets a new handler that writes to the new
                    // position. The width limit keeps the field between 10 and 244 dp.
                    AtaTextField(
                        value = item.user,
                        onValueChange = remember(convoLines, index) {
                            { text: String -> convoLines[index] = convoLines[index].copy(user = text) }
                        },
                        modifier = Modifier.widthIn(10.dp, 244.dp),
                        textStyle = LocalTextStyle.current.copy(
                            color = TextFieldColor.selectionBackground,
                            fontSize = 15.sp,
                        ),
                        placeholder = { },
                        shape = RoundedCornerShape(12.dp),
                        colors =
                        TextFieldDefaults.colors(
                            focusedContainerColor = TextFieldColor.focusedLeadingIconColor,
                            unfocusedContainerColor = TextFieldColor.focusedLeadingIconColor,
                            cursorColor = MaterialTheme.colorScheme.surface,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        ),
                    )
                    // The trailing gap keeps the user field 12 dp from the card's right edge,
                    // matching the 12 dp lead-in before the bot field.
                    Spacer(Modifier.width(12.dp))
                }
                Spacer(Modifier.height(12.dp))
                // Bot reply, kept at the start of the row
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    Spacer(Modifier.width(12.dp))
                    // Same handling as the user field, but the copy changes `bot`. The container
                    // colour and text colour differ so the two speakers can be told apart.
                    AtaTextField(
                        value = item.bot,
                        onValueChange = remember(convoLines, index) {
                            { text: String -> convoLines[index] = convoLines[index].copy(bot = text) }
                        },
                        modifier = Modifier.widthIn(10.dp, 244.dp),
                        textStyle = LocalTextStyle.current.copy(
                            color = TextFieldColor.lowEmphasisOverlay,
                            fontSize = 15.sp,
                        ),
                        placeholder = { },
                        shape = RoundedCornerShape(12.dp),
                        colors =
                        TextFieldDefaults.colors(
                            focusedContainerColor = TextFieldColor.unfocusedTrailingIconColor,
                            unfocusedContainerColor = TextFieldColor.unfocusedTrailingIconColor,
                            cursorColor = MaterialTheme.colorScheme.surface,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent,
                        ),
                    )
                }
                Spacer(Modifier.height(12.dp))
            }

            // The 24 dp icon is aligned to the Box's bottom-end, over the card's corner. A click
            // removes the first entry in `convoLines` that equals `item`. If no entry matches, the
            // list stays the same, but `onRemove` is still called.
            AsyncImage(
                data = R.drawable.v0,
                modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .size(24.dp)
                    .clickWithShape(
                        CircleShape,
                        onClick = {
                            convoLines.remove(item)
                            onRemove(item)
                        },
                    ),
            )
        }
    }
}
