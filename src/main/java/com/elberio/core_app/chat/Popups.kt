/*
 * Shows a character's chat menu as a bottom sheet, with the avatar and name at the top and a
 * four-column grid of action tiles below them. ChatMenu builds the list of ChatMenuItem entries
 * and lays out the sheet. ChatMenuGridItem draws each tile. Visibility belongs to the caller
 * through visible and onDismiss: each tile first asks the caller to hide the sheet, then runs its
 * own callback.
 */
package com.elberio.core_app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.AtaShape
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.atares.theme.dark
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AsyncImage

import github.leavesczy.composebottomsheetdialog.BottomSheetDialog

@Composable
fun ChatMenu(
    visible: Boolean,
    onDismiss: () -> Unit,
    onCancel: () -> Unit,
    avatar:String,chname:String,
    // 菜单数据
    ttsEnabled: Boolean,
    onChangeTTS: (Boolean) -> Unit,
    onClickAvatar: () -> Unit,
    onShare: () -> Unit,
    onGoBack: () -> Unit,
    onCreateMemoryBall:()->Unit,
    onMemoryBallFeed:()->Unit,
    onComment:()->Unit,
    onReset: () -> Unit,
) {
    // Runs only when the sheet asks to be dismissed, for example by a swipe or a tap outside it.
    // So onCancel means the sheet closed without any tile being chosen; tile clicks call onDismiss
    // but never onCancel.
    fun cancel() {
        onDismiss()
        onCancel()
    }
    // The list is rebuilt on every recomposition, so the voice tile's title and toggle value
    // follow the current ttsEnabled. For example, when ttsEnabled is true the title comes from
    // R.string.f0 and a tap calls onChangeTTS(false).
    val menuItems = listOf(
            ChatMenuItem(icon = R.drawable.b1, title = stringResource(R.string.r)) { onDismiss();onReset() },
            ChatMenuItem(
                icon = R.drawable.X0,
                title = stringResource(if (ttsEnabled) R.string.f0 else R.string.g0)
            ) { onDismiss();onChangeTTS(!ttsEnabled) },
            ChatMenuItem(icon = R.drawable.Z0, title = stringResource(R.string.A3)) {
                onDismiss()
                onCreateMemoryBall()
            },
        ChatMenuItem(icon = R.drawable.a1, title = stringResource(R.string.F)) {
            onDismiss()
            onMemoryBallFeed()
        },
            ChatMenuItem(icon = R.drawable.Y0, title = stringResource(R.string.w3)) {
                onDismiss()
                onComment()
            },
            ChatMenuItem(icon = R.drawable.c1, title = stringResource(R.string.Y)) { onDismiss();onShare() },
        )

        // BottomSheetDialog gets no item-click handling of its own; each tile hides the sheet by
        // calling onDismiss.
        BottomSheetDialog(visible = visible, onDismissRequest = {
            cancel()
        }) {
            // The Box stacks the avatar on top of the sheet body. The avatar is declared after the
            // Column, so it is drawn above it.
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) {
                // The 29dp top padding pushes the rounded background down. The 56dp avatar, which
                // spans 0–56dp, then overlaps the sheet's top edge by 27dp.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .padding(top = 29.dp)
                        .background(color = dark, shape = AtaShape.sheetShape)
                ) {
                    // The 35dp spacer puts the name at 64dp from the Box top (29 + 35), which is
                    // below the avatar's 56dp bottom edge.
                    Spacer(modifier = Modifier.height(35.dp))
                    Text(
                        chname,
                        color = CharacterColor.nameColor,
                        fontSize = 12.sp
                    )
                    Spacer(modifier = Modifier.height(13.dp))
                    // The grid always has four columns, so the six tiles fill a row of four and a
                    // row of two.
                    LazyVerticalGrid(
                        modifier = Modifier.padding(horizontal = 14.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        columns = GridCells.Fixed(4)
                    ) {
                        items(menuItems) { ChatMenuGridItem(it) }
                    }
                    Spacer(modifier = Modifier.height(36.dp))
                }
                AsyncCircleImage(
                    avatar, R.drawable.V,
                    Modifier
                        .size(56.dp)
                        .align(Alignment.TopCenter)
                        .noRippleClickable {
                            // This does not call onDismiss, so the sheet stays open unless the
                            // caller hides it.
                            onClickAvatar()
                        }
                )
            }
        }
}

@Composable
fun ChatMenuGridItem(item: ChatMenuItem) {
    // The fixed 90dp height gives every tile the same height, even when its title is cut short.
    Column(
        Modifier
            .fillMaxWidth()
            .height(90.dp)
            .noRippleClickable { item.onClick() },
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This spacer and the last one share the leftover height equally, which centres the icon
        // and title vertically within the 90dp tile.
        Spacer(modifier = Modifier.weight(0.5f))
        AsyncImage(data = item.icon, modifier = Modifier.size(28.dp))
        Spacer(modifier = Modifier.height(5.dp))
        // The title is limited to one line with an ellipsis, so long text cannot make the tile
        // taller.
        Text(
            text = item.title,
            color = TextFieldColor.unfocusedIndicatorColor,
            fontSize = 10.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Spacer(modifier = Modifier.weight(0.5f))
    }
}
