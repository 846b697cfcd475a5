/*
 * Shows the chat message list as a bottom-anchored LazyColumn within an animated visibility scope.
 * The class only holds the screen's state objects, the view model, the context and the density. At
 * render time it builds one ChatScreenItemRenderer from them, and that renderer draws every
 * message by its index. The same fixed composable is placed before and after the messages.
 */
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.Dp
import com.elberio.baseui.base.AtaAlertDialogData
import com.norvonor.httplib.im.ImMsgData
import com.elberio.baseui.animate.withBrush

class ChatScreenAnimatedContent(
    private val scope: ColumnScope,
    private val brush: ShaderBrush,
    private val listState: LazyListState,
    private val list: List<ImMsgData>,
    private val expanded: MutableState<Boolean>,
    private val offset: State<MemoryBallUIInfo>,
    private val visible: State<String?>,
    private val popupShown: State<String?>,
    private val shareVisible: State<String>,
    private val targetOffset: State<Boolean>,
    private val model: ChatViewModel,
    private val selected: State<Int>,
    private val loading: State<String>,
    private val pressed: MutableState<AtaAlertDialogData>,
    private val context: Context,
    private val menuOffset: MutableState<Offset>,
    private val itemsVisible: MutableState<Dp>,
    private val density: Density,
    private val tip: MutableState<Offset>,
    private val anchor: MutableState<Boolean>
) {

    @Composable
    fun AnimatedVisibilityScope.renderAnimatedContent() {
        // weight is only reachable as a ColumnScope extension, so the modifier is built inside the
        // given scope. This makes the list fill the column's remaining height under the brush.
        val modifier = scope.run { Modifier.fillMaxWidth().withBrush(brush).weight(1f) }
        // reverseLayout places item 0 at the bottom, and later items stack upward, so the list
        // opens at the newest end.
        LazyColumn(
            modifier = modifier,
            state = listState,
            reverseLayout = true
        ) {
            // Because the layout is reversed, this first item appears at the very bottom, below
            // every message.
            item(content = ComposableSingletons.ChatScreenKt.lambda2)
            // Indices 0 until list.size are passed to ChatScreenItemRenderer, one per chat item.
            val renderer = ChatScreenItemRenderer(
                    list,
                    expanded,
                    offset,
                    visible,
                    popupShown,
                    shareVisible,
                    list,
                    targetOffset,
                    model,
                    selected,
                    loading,
                    pressed,
                    context,
                    menuOffset,
                    itemsVisible,
                    density,
                    tip,
                    anchor
            )
            // Message indices follow the single leading item. With 3 messages, list indices 0, 1
            // and 2 fill lazy positions 1 to 3, drawn bottom up. One renderer instance serves all
            // of them.
            items(count = list.size) { index -> with(renderer) { Render(index) } }
            // Being last in a reversed list, this copy appears at the top, above the oldest
            // message.
            item(content = ComposableSingletons.ChatScreenKt.lambda2)
        }
    }
}
