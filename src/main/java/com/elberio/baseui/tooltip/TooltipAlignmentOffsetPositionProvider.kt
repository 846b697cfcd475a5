/*
 * Places a tooltip popup in the window. The popup's alignment point is first laid on the anchor's,
 * shifted by offset. The x is then replaced so the popup is centred on centerPositionX when both
 * sides have room, or pinned to the window otherwise. Every branch keeps this y and reports an
 * arrow x through onArrowPositionX.
 */
package com.elberio.baseui.tooltip

import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.center
import androidx.compose.ui.window.PopupPositionProvider

class TooltipAlignmentOffsetPositionProvider(
    val alignment: Alignment,                       // Popup的的对齐属性
    val offset: IntOffset,                          // insets和padding的偏移量
    val centerPositionX: Float,                     // tooltip中心位置
    val horizontalPaddingInPx: Float,               // popup左右需要留的padding
    val onArrowPositionX: (Float) -> Unit,          // 回调透传，用处理箭头位置
) : PopupPositionProvider {
    override fun calculatePosition(
        anchorBounds: IntRect,
        windowSize: IntSize,
        layoutDirection: LayoutDirection,
        popupContentSize: IntSize,
    ): IntOffset {
        // 具体算法逻辑感觉直接看代码注释获取还更容易清楚
        var offset = IntOffset.Zero

        // Gives the point inside the anchor chosen by alignment. For example, TopCenter on a
        // 200x80 anchor gives (100, 0).
        val anchorAlignment = alignment.align(
            IntSize.Zero,
            IntSize(
                anchorBounds.width,
                anchorBounds.height
            ),
            layoutDirection
        )
        val popupAlignment = alignment.align(
            IntSize.Zero,
            IntSize(
                popupContentSize.width,
                popupContentSize.height
            ),
            layoutDirection
        )
        val anchorPos = IntOffset(
            anchorBounds.left,
            anchorBounds.top
        ) + offset + anchorAlignment
        // The qualifier reaches the constructor offset, which the local variable hides. In RTL the
        // x is negated so the shift follows reading direction.
        val popupPos =
            popupAlignment - IntOffset(
                x = this@TooltipAlignmentOffsetPositionProvider.offset.x * (if (layoutDirection == LayoutDirection.Ltr) 1 else -1),
                y = this@TooltipAlignmentOffsetPositionProvider.offset.y
            )

        // Subtracting the popup's point from the anchor's puts the popup's alignment point on the
        // anchor's point.
        offset = anchorPos - popupPos

        // Example: window 1080, centerPositionX 300, padding 24. This leaves 756 px right of the
        // centre, and the next line leaves 276 px left of it.
        val windowSpacePx = windowSize.width - centerPositionX - horizontalPaddingInPx
        val anchorSpacePx = centerPositionX - horizontalPaddingInPx
        val popupWidthPx = popupContentSize.width
        val popupHalfWidthPx = popupContentSize.center.x.toFloat()
        val windowMaxWidthPx = windowSize.width - horizontalPaddingInPx * 2

        // 如果popup可以中心对齐就中心对齐
        if (popupHalfWidthPx <= windowSpacePx && popupHalfWidthPx <= anchorSpacePx) {
            // In that example a 400 px popup has half width 200, which fits both sides. So x = 300
            // - 200 = 100 and the arrow gets 176.
            offset = IntOffset(
                x = centerPositionX.toInt() - popupHalfWidthPx.toInt(),
                y = offset.y
            )
            onArrowPositionX.invoke(popupHalfWidthPx - horizontalPaddingInPx)
        } else if (popupWidthPx >= windowMaxWidthPx) {
            // 如果popup比window size还大，就直接全宽展示
            offset = IntOffset(
                x = windowSize.center.x - popupHalfWidthPx.toInt(),
                y = offset.y
            )
            // This is centerPositionX measured from the popup's left edge, less padding.
            onArrowPositionX.invoke(centerPositionX - offset.x - horizontalPaddingInPx)
        } else if (popupHalfWidthPx > windowSpacePx) {
            // popup右侧空间不够时，popup右边缘对齐到window右边
            offset = IntOffset(
                x = windowSize.width - popupWidthPx,
                y = offset.y
            )
            // The popup's right edge meets the window edge. The arrow value grows by the amount
            // the half width exceeds the right-side room.
            onArrowPositionX.invoke(popupHalfWidthPx + (popupHalfWidthPx - windowSpacePx) - horizontalPaddingInPx * 2)
        } else if (popupHalfWidthPx > anchorSpacePx) {
            // popup进入需要锚点右上对齐，如果对齐要超过window边界，需要对齐到最左
            offset = IntOffset(
                x = 0,
                y = offset.y
            )
            onArrowPositionX.invoke(centerPositionX - horizontalPaddingInPx)
        } else {
            // 居中对齐
            onArrowPositionX.invoke(centerPositionX)
        }

        // The final branch leaves the position from the alignment step as it was.
        return offset
    }
}
