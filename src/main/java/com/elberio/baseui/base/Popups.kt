/*
 * Shows two kinds of popup: an action menu anchored to a requester view, and a permission
 * explanation banner near the top of the screen. AtaMenus passes its visibility, anchor and
 * dismiss callback to TooltipPopupAnimated, supplying a horizontally scrolling row of
 * icon-and-label entries as the expanded content. Choosing an entry runs that entry's action and
 * then asks the caller to dismiss. PermissionDescPopup composes a Popup only while visible is
 * true.
 */
package com.elberio.baseui.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import com.elberio.baseui.tooltip.TooltipPopupAnimated
import com.elberio.utils.AsyncImage

/**
 * The caller owns the visible flag and must set it to false in onDismissRequest. The menu closes
 * on an outside dismiss and after any item is chosen.
 */
@Composable
fun AtaMenus(
    modifier: Modifier,
    visible: Boolean,
    requesterView: @Composable (Modifier) -> Unit,
    menuItems: List<AtaMenuItem> = listOf(),
    alignment: Alignment = Alignment.TopCenter,
    offset: IntOffset = IntOffset.Zero,
    onDismissRequest: () -> Unit = {}
) {
    // The expanded content is limited to 100.dp in height, so the row and its items are expected
    // to fit within that.
    TooltipPopupAnimated(
        modifier = modifier,
        visible = visible,
        backColor = Color(0xFF404040),
        shape = RoundedCornerShape(10.dp),
        maxHeight = 100.dp,
        onDismissRequest = onDismissRequest,
        requesterView = requesterView,
        expandedContent = {
            LazyRow(
                contentPadding = PaddingValues(
                    horizontal = if (menuItems.size < 2) 32.dp else 20.dp,
                    vertical = 0.dp
                ),
                horizontalArrangement = Arrangement.spacedBy(24.dp)
            ) {
                items(menuItems) { item ->
                    if (item.enable) {
                        Column(
                            modifier = Modifier.clickable {
                                item.onClick()
                                // This runs after item.onClick, so the item's action starts before
                                // the caller hides the menu.
                                onDismissRequest()
                            },
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            Spacer(modifier = Modifier.height(8.dp))
                            // The icon has no content description, so the text label below it is
                            // its only description.
                            AsyncImage(item.icon, null)
                            Spacer(modifier = Modifier.height(2.dp))
                            Text(
                                text = stringResource(item.text), color = Color(0xFFD5D5D5), fontSize = 10.sp
                            )
                            Spacer(modifier = Modifier.height(7.dp))
                        }
                    }
                }
            }
        }
    )
}

@Composable
fun PermissionDescPopup(
    visible: Boolean,
    text: String,
    onDismissRequest: () -> Unit = {}
) {
    // While hidden, no Popup is composed at all, so showing it again creates a fresh popup.
    if (!visible) return
    Popup(
        alignment = Alignment.TopCenter,
        offset = IntOffset.Zero,
        onDismissRequest = onDismissRequest
    ) {
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding()
        ) {
            // Because of statusBarsPadding above, this places the card 60.dp below the status bar,
            // not below the screen edge.
            Spacer(modifier = Modifier.height(60.dp))
            Card(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 30.dp)
                    .background(Color.Black.copy(0.8f), RoundedCornerShape(12.dp))
            ) {
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 18.dp, vertical = 14.dp),
                    color = Color.Red,
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )

            }
        }
    }
}
