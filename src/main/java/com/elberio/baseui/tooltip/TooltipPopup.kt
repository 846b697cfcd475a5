/*
 * Shows a tooltip bubble in a popup next to a requester composable and points an arrow at it. The
 * requester's modifier records its layout bounds, and computeTooltipPosition turns those bounds
 * into an above-or-below alignment and a horizontal offset from the centre of the visible window
 * frame. The inner TooltipPopup feeds that position to a Popup and draws the bubble through
 * BubbleLayout. The stateful TooltipPopup shares activeScopeFlow across instances, so claiming the
 * slot hides the tooltip of whichever requester held it before. TooltipPopup2 leaves visibility to
 * its caller and does not use the shared slot.
 */
package com.elberio.baseui.tooltip

import android.graphics.Rect
import android.view.View
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import com.elberio.atares.theme.Link
import kotlin.math.roundToInt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

// Scope of the tooltip currently shown; only one tooltip is visible at a time.
private val activeScopeFlow = MutableStateFlow<CoroutineScope?>(null)

/**
 * Stateful tooltip that owns its visibility and draws only while activeScopeFlow holds this call's
 * composition scope. requesterView receives the click-and-position modifier, a toggle lambda and
 * the current visibility.
 */
@Composable
fun TooltipPopup(
    modifier: Modifier = Modifier,
    aboveHeight: Dp = 0.dp,
    onClick: () -> Unit = {},
    requesterView: @Composable (Modifier, () -> Unit, Boolean) -> Unit,
    tooltipContent: @Composable () -> Unit
) {

    // The remembered scope serves as this requester's identity in the shared slot and also
    // launches the emit that claims it.
    val compositionScope = rememberCoroutineScope()

    var visible by remember {
        mutableStateOf(false)
    }

    var position by remember {
        mutableStateOf(TooltipPopupPosition())
    }
    val activeScope by activeScopeFlow.collectAsState()
    // When another requester claims the slot, this becomes false and the tooltip leaves the
    // composition even though the local visible flag may still be true.
    val isActive = activeScope == compositionScope
    val activeView = LocalView.current.rootView

    if (isActive) {
        AnimatedVisibility(visible = visible) {
            // Popup dismissal, such as an outside tap, flips visibility, which hides a shown
            // tooltip.
            TooltipPopup(
                position,
                onDismissRequest = {
                    visible = !visible
                }
            ) {


                tooltipContent()

            }
            // Hide the tooltip automatically after two seconds.
            LaunchedEffect(Unit) {
                // The effect starts whenever the animated content enters composition and is
                // cancelled when it leaves, so each new showing restarts the two-second timer.
                delay(2000)
                visible = false
                // The slot is cleared only when this requester held it as of the last
                // recomposition, so another requester's tooltip is not hidden.
                if (activeScope == compositionScope) {
                    activeScopeFlow.emit(null)
                }
            }
        }
    }

    // computeTooltipPosition treats values of 0.01 px or less as no preferred height above.
    val aboveHeight = with(LocalDensity.current) { aboveHeight.toPx() }
    // Clicking toggles the tooltip, or shows it when another requester holds the slot. onClick runs
    // and the shared slot is claimed only when showing; hiding by click leaves the slot as it is.
    val requesterModifier = modifier.clickable {
        // Example: visible = true while another requester is active gives !true || !false = true,
        // so the tooltip stays visible and claims the slot; visible = true while active gives
        // false.
        visible = !visible || !isActive
        if (visible) {
            onClick()
            compositionScope.launch {
                activeScopeFlow.emit(compositionScope)
            }
        }
    }.onGloballyPositioned { coordinates ->
        position = computeTooltipPosition(view = activeView, coordinates = coordinates, aboveHeight)
    }
    // This toggle only flips the local flag; unlike a click, it neither calls onClick nor claims
    // the shared slot.
    requesterView(requesterModifier,
        { visible = !visible }, visible)

}

/**
 * Tooltip
 */
@Composable
fun TooltipPopup(
    position: TooltipPopupPosition,
    shape: Shape = RoundedCornerShape(10.dp),
    color: Color = Link,
    arrowHeight: Dp = 4.dp,
    horizontalPadding: Dp = 16.dp,
    onDismissRequest: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Stateless tooltip that turns a computed position into a Popup alignment and offset and draws
    // the bubble with its arrow.
    val density = LocalDensity.current
    val horizontalPaddingPx = with(density) {
        horizontalPadding.toPx()
    }
    val arrowHeightPx = with(density) {
        // The value is rounded to whole pixels because the arrow height is added to an IntOffset.
        arrowHeight.toPx().roundToInt()
    }

    var topAlignment = Alignment.TopCenter
    var offset = position.offset

    // This holds the arrow's x value. It is remembered without keys, so only the position
    // provider's callback updates it after the first composition.
    val height = remember {
        mutableStateOf(position.centerPositionX)
    }

    // A bubble above the requester (BottomCenter) moves up by three arrow heights, and one below
    // moves down by the same amount. Example: 4.dp at density 2.5 is 10 px, which gives a 30 px
    // shift.
    when (position.alignment) {
        TooltipAlignment.BottomCenter -> {
            topAlignment = Alignment.BottomCenter
            offset = IntOffset(y = offset.y - 3 * arrowHeightPx, x = offset.x)
        }

        TooltipAlignment.TopCenter -> {
            topAlignment = Alignment.TopCenter
            offset = IntOffset(y = offset.y + 3 * arrowHeightPx, x = offset.x)
        }
        else -> {}
    }


    Popup(
        popupPositionProvider = remember(topAlignment, offset) {
            TooltipAlignmentOffsetPositionProvider(
                alignment = topAlignment,
                offset = offset,
                centerPositionX = position.centerPositionX,
                horizontalPaddingInPx = horizontalPaddingPx
            ) {
                height.value = it
            }
        },
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            dismissOnBackPress = false
        )
    ) {
        // Padding comes before background, so the coloured bubble is inset by horizontalPadding on
        // each side, and the arrow uses the same colour.
        BubbleLayout(
            modifier = Modifier.padding(horizontal = horizontalPadding)
                .background(
                    color = color,
                    shape = shape
                ),
            color = color,
            tooltipAlignment = position.alignment,
            arrowHeight = arrowHeight,
            centerX = height.value
        ) {
            content()
        }
    }
}


/**
 * Tooltip
 */
@Composable
fun TooltipPopup2(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    arrowHeight: Float = 1f,
    color: Color = Link,
    shape: Shape = RoundedCornerShape(4.dp),
    horizontalPadding: Dp = 16.dp,
    onClick: () -> Unit = {},
    requesterView: @Composable (Modifier) -> Unit,
    tooltipContent: @Composable () -> Unit
) {

    // Caller-driven variant: visibility comes from the visible parameter, onClick serves as the
    // dismiss request, and arrowHeight is a Float that scales the vertical offset, while the
    // bubble's arrow keeps its default size.
    var position by remember {
        mutableStateOf(TooltipPopupPosition())
    }

    val activeView = LocalView.current.rootView

    AnimatedVisibility(visible = visible) {
        TooltipPopup(
            position = position,
            shape = shape,
            color = color,
            horizontalPadding = horizontalPadding,
            onDismissRequest = onClick
        ) {
            tooltipContent()
        }
    }


    val requesterModifier = modifier.onGloballyPositioned { coordinates ->
        val computed =
            computeTooltipPosition(
                view = activeView,
                coordinates = coordinates,
                aboveHeight = 0f
            )
        // Example: a computed y of 120 (requester height, bubble below) with arrowHeight 1.5
        // becomes 180; a y of 0 for a bubble above stays 0.
        position = computed.copy(offset = IntOffset(computed.offset.x, (arrowHeight * computed.offset.y).toInt()))
    }
    requesterView(requesterModifier)
}

fun computeTooltipPosition(
    view: View,
    coordinates: LayoutCoordinates?,
    aboveHeight: Float
): TooltipPopupPosition {
    // Without coordinates, the default position is returned.
    if (coordinates == null) {
        return TooltipPopupPosition()
    }

    val screenRect = Rect().apply {
        view.getWindowVisibleDisplayFrame(this)
    }
    // The requester's window bounds are compared with the visible display frame, which leaves out
    // areas such as the system bars and an open keyboard.
    val coordsRect = coordinates.boundsInWindow()
    val spaceAbove = coordsRect.top - screenRect.top
    val spaceBelow = screenRect.bottom - coordsRect.bottom

    // Example: left 100 and right 300 give a centerX of 200.
    val centerX = coordsRect.right - (coordsRect.right - coordsRect.left) / 2f

    // Example: a frame from 0 to 1080 has its centre at 540, so a centerX of 200 gives offsetX =
    // -340.
    val offsetX = centerX - screenRect.centerX()

    // Without aboveHeight, the bubble goes on the side with more room. A tie puts it above
    // (BottomCenter, y 0); below (TopCenter) uses the requester's height as y.
    return if (aboveHeight <= 0.01f) {
        if (spaceAbove < spaceBelow) {
            TooltipPopupPosition(
                IntOffset(offsetX.toInt(), coordinates.size.height),
                TooltipAlignment.TopCenter,
                centerX
            )
        } else {
            TooltipPopupPosition(
                IntOffset(offsetX.toInt(), 0),
                TooltipAlignment.BottomCenter,
                centerX
            )
        }
    } else {
        // With aboveHeight, the bubble stays above unless the room above is smaller. Example:
        // aboveHeight 200 px and spaceAbove 150 px place it below.
        if (spaceAbove < aboveHeight) {
            TooltipPopupPosition(
                IntOffset(offsetX.toInt(), coordinates.size.height),
                TooltipAlignment.TopCenter,
                centerX
            )
        } else {
            TooltipPopupPosition(
                IntOffset(offsetX.toInt(), 0),
                TooltipAlignment.BottomCenter,
                centerX
            )
        }
    }
}

fun Modifier.noRippleClickable(
    onClick: () -> Unit
): Modifier = composed {
    // Inside composed, each use site remembers its own interaction source, and the null indication
    // removes the ripple.
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = { onClick() }
    )
}

/**
 * Box that draws a triangular arrow behind its content, on the top edge for TopCenter and on the
 * bottom edge for any other alignment.
 */
@Composable
internal fun BubbleLayout(
    modifier: Modifier = Modifier,
    color: Color,
    alignment: Alignment = Alignment.TopStart,
    tooltipAlignment: TooltipAlignment = TooltipAlignment.TopCenter,
    arrowHeight: Dp,
    centerX: Float,
    content: @Composable() () -> Unit
) {
    var x = centerX
    val arrowHeight = LocalDensity.current.run { arrowHeight.toPx() }

    Box(
        modifier = modifier
            .drawBehind {
                // A non-positive x falls back to the middle of the box. Example: a width of 240
                // gives x = 120.
                if (x <= 0f)
                    x = size.width / 2

                val isTop = tooltipAlignment == TooltipAlignment.TopCenter

                val arrowPath = Path()

                // The arrow apex sits arrowHeight above the top edge, and its base spans 2 ×
                // arrowHeight along that edge.
                if (isTop) {
                    val start = Offset(x, 0f)
                    arrowPath.apply {
                        moveTo(start.x, start.y)
                        lineTo(start.x - arrowHeight, start.y)
                        lineTo(start.x, start.y - arrowHeight)
                        lineTo(start.x + arrowHeight, start.y)
                        lineTo(start.x, start.y)
                    }

                } else {
                    // In this mirrored case, the apex points down, arrowHeight below the bottom
                    // edge.
                    val start = Offset(x, size.height)
                    arrowPath.apply {
                        moveTo(start.x, start.y)
                        lineTo(start.x + arrowHeight, start.y)
                        lineTo(start.x, start.y + arrowHeight)
                        lineTo(start.x - arrowHeight, start.y)
                        lineTo(start.x, start.y)
                    }
                }
                drawPath(
                    path = arrowPath,
                    color = color
                )

                arrowPath.close()
            },
        contentAlignment = alignment,
    ) {
        content()
    }
}
