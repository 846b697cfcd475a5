package com.elberio.core_app.chat

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpOffset
import com.elberio.baseui.animate.withBrush

/**
 * Renders the chat list with the shared state the item renderer needs; all state is hoisted, so
 * this class holds none of its own.
 */
class ChatScreenAnimatedContent(
    private val scope: ColumnScope,
    private val brush: ShaderBrush,
    private val listState: LazyListState,
    private val list: List<ChatItem>,
    private val expanded: MutableState<Boolean>,
    private val offset: State<DpOffset>,
    private val visible: State<Boolean>,
    private val popupShown: State<Boolean>,
    private val shareVisible: State<Boolean>,
    private val targetOffset: State<DpOffset>,
    private val model: ChatViewModel,
    private val selected: State<MutableList<String>>,
    private val loading: State<Boolean>,
    private val pressed: MutableState<Boolean>,
    private val context: Context,
    private val menuOffset: MutableState<DpOffset>,
    private val itemsVisible: MutableState<Boolean>,
    private val density: Density,
    private val tip: MutableState<DpOffset>,
    private val anchor: MutableState<DpOffset>
) {

    @Composable
    fun AnimatedVisibilityScope.renderAnimatedContent() {
        // weight() exists only on ColumnScope, so the modifier is built inside scope; weight(1f)
        // makes the list fill the column's leftover height.
        val modifier = scope.run { Modifier.fillMaxWidth().withBrush(brush).weight(1f) }
        // With reverseLayout the first item sits at the bottom and the list starts there, as a
        // chat view expects.
        LazyColumn(
            modifier = modifier,
            state = listState,
            reverseLayout = true
        ) {
            // Blank padding item; under reverseLayout it is at the bottom, below the newest entry.
            item { ChatItemEmpty() }
            // Indices 0 until list.size are passed to ChatItemRenderer, one per chat item.
            items(
                count = list.size,
                itemContent = ChatItemRenderer(
                    list = list,
                    expanded = expanded,
                    offset = offset,
                    visible = visible,
                    popupShown = popupShown,
                    shareVisible = shareVisible,
                    items = list,
                    targetOffset = targetOffset,
                    model = model,
                    selected = selected,
                    loading = loading,
                    pressed = pressed,
                    context = context,
                    menuOffset = menuOffset,
                    itemsVisible = itemsVisible,
                    density = density,
                    tip = tip,
                    anchor = anchor
                )
            )
            // Blank padding item at the top, past the last entry.
            item { ChatItemEmpty() }
        }
    }
}
