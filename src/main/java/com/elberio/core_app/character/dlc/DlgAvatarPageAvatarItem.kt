/*
 * Draws a centered, tappable avatar card as one item of a lazy list. When avatar is null or empty,
 * the card shows a small add icon in its middle. Otherwise the avatar image fills the card, and a
 * change icon sits in its bottom-end corner. The card and the corner icon both call the same
 * onAction, so the caller decides what any tap does. drawAvatar is an extension on LazyItemScope,
 * so it can only be called where such a receiver is in scope.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.common.clickWithShape
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage

internal class DlgAvatarPageAvatarItem(
    private val onAction: () -> Unit,
    private val avatar: String?
) {

    @Composable
    fun LazyItemScope.drawAvatar() {
        Spacer(modifier = Modifier.height(10.dp))
        Row {
            // This spacer and the matching one after the card each take half of the leftover row
            // width, which keeps the 336 by 448 dp card horizontally centered.
            Spacer(modifier = Modifier.weight(1f))
            // clickWithShape gets the 20 dp rounded shape, the card background color and onAction,
            // so the whole card is a tap target in both branches.
            Box(
                modifier = Modifier
                    .size(336.dp, 448.dp)
                    .clickWithShape(
                        RoundedCornerShape(20.dp),
                        CharacterColor.avatarCardBackground,
                        onAction
                    )
            ) {
                if (avatar.isNullOrEmpty()) {
                    // No avatar yet: show the centered placeholder icon
                    AsyncImage(
                        data = R.drawable.ic_avatar_add,
                        modifier = Modifier
                            .width(50.dp)
                            .height(50.dp)
                            .align(Alignment.Center)
                    )
                } else {
                    // The avatar fills the whole card. The corner column is declared after it, so
                    // it draws on top, because later children of a Box draw above earlier ones.
                    AsyncImage(
                        data = avatar,
                        modifier = Modifier.fillMaxSize()
                    )
                    // The change icon is inset 9 dp from the bottom-end edge and calls the same
                    // onAction as the card.
                    Column(
                        modifier = Modifier
                            .align(Alignment.BottomEnd)
                            .padding(9.dp)
                            .noRippleClickable(onAction),
                        verticalArrangement = Arrangement.Top
                    ) {
                        AsyncImage(
                            data = R.drawable.ic_avatar_change,
                            modifier = Modifier.size(36.dp)
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}
