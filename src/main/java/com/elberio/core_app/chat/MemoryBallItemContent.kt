/*
 * Draws the begin or end picker button beside one chat message, inside a row, while memory ball
 * selection is active. Which button appears depends on the state in memoryBallInfo, the begin and
 * end items, and the message's ctime and index, and clicks go to ChatViewModel. Layout callbacks
 * write the selected begin button's position to anchorOffset, and the selected end button's width
 * and center to spacing and targetOffset, so the caller shares those states.
 */
package com.elberio.core_app.chat

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.norvonor.httplib.im.ImMsgData
import com.elberio.baseui.UIConst

/**
 * 记忆球选择模式下，消息条目旁的起点/终点选择按钮。
 */
class MemoryBallItemContent(
    private val selectMode: Boolean,
    private val memoryBallInfo: State<MemoryBallUIInfo>,
    private val msg: ImMsgData,
    private val anchorOffset: MutableState<Offset>,
    private val msgIndex: Int,
    private val spacing: MutableState<Dp>,
    private val density: Density,
    private val targetOffset: MutableState<Offset>,
    private val viewModel: ChatViewModel,
    private val context: Context
) {
    /**
     * Draws nothing, not even the spacer, when selectMode is false; states other than SELECT_BEGIN
     * and SELECT_END leave only the 12 dp spacer.
     */
    @Composable
    fun RowScope.RenderItem() {
        if (!selectMode) return
        Spacer(modifier = Modifier.width(12.dp))
        when (memoryBallInfo.value.state) {
            MemoryBallUIState.SELECT_BEGIN -> {
                ItemBtnBegin(
                    modifier = Modifier,
                    selected = false,
                    clickItem = OpenMessageAction(viewModel, context, msg)::openMessage
                )
            }

            MemoryBallUIState.SELECT_END -> {
                // Messages older than the begin item get a blank slot; with no begin item, the 0L
                // fallback blanks none with non-negative ctime.
                if ((memoryBallInfo.value.beginItem?.ctime ?: 0L) > msg.ctime) {
                    ItemBtnBlank()
                } else if (memoryBallInfo.value.beginItem?.mid == msg.mid && memoryBallInfo.value.endItem?.mid != msg.mid) {
                    ItemBtnBegin(
                        modifier = Modifier.onGloballyPositioned(remember(anchorOffset) { PositionTracker(anchorOffset)::trackPosition }),
                        selected = true,
                        clickItem = { viewModel.onMemoryBallSelect(context, msg) }
                    )
                } else {
                    if (memoryBallInfo.value.endItem == null) {
                        // The end button is offered only inside the index window: beginIndex 10
                        // and msgIndex 4 give 6, shown only when 6 is below UIConst.limit.
                        if ((memoryBallInfo.value.beginIndex ?: 0) - msgIndex < UIConst.limit) {
                            ItemBtnEnd(
                                modifier = Modifier,
                                selected = false,
                                clickItem = { viewModel.onMemoryBallSelect(context, msg) }
                            )
                        }
                    } else {
                        if (memoryBallInfo.value.endItem?.mid == msg.mid) {
                            ItemBtnEnd(modifier = Modifier.onGloballyPositioned(
                                remember<(LayoutCoordinates) -> Unit>(spacing, density, targetOffset) {
                                    {
                                        // The end button's width is stored in spacing on every
                                        // layout pass, but targetOffset moves to its center only
                                        // when the bounds are non-empty.
                                        val box = it.boundsInRoot()
                                        spacing.value = with(density) { box.width.toDp() }
                                        if (!box.isEmpty) {
                                            targetOffset.value = box.center
                                        }
                                    }
                                }
                            ), selected = true, clickItem = {
                            })
                        } else {
                            ItemBtnBlank()
                        }
                    }
                }
            }

            else -> {}
        }
    }

}
