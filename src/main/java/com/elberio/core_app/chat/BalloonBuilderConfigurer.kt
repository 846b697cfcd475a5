/*
 * Applies one fixed style to a Balloon.Builder: no overlay, a 10-size arrow centred on and aligned
 * to the anchor, Int.MIN_VALUE passed for width and height, 12 padding on each axis, an 8 corner
 * radius, the chat main background colour and an overshoot animation. Because it is a Function1,
 * it can be passed wherever a builder-configuring lambda is expected.
 */
package com.elberio.core_app.chat

import com.elberio.atares.theme.ChatColor
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import androidx.compose.ui.graphics.toArgb

internal object BalloonBuilderConfigurer : Function1<Balloon.Builder, Unit> {
    override fun invoke(builder: Balloon.Builder) {
        builder.setIsVisibleOverlay(false)
        builder.setArrowSize(10)
        builder.setArrowPosition(0.5f)
        builder.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)

        val screenWidth = Int.MIN_VALUE
        builder.setWidth(screenWidth)
        val screenHeight = Int.MIN_VALUE
        builder.setHeight(screenHeight)

        val horizontalMargin = 12
        builder.setPaddingHorizontal(horizontalMargin)
        val verticalMargin = 12
        builder.setPaddingVertical(verticalMargin)

        val cornerRadius = 8F
        builder.setCornerRadius(cornerRadius)

        val backgroundColor = ChatColor.main_background
        // toArgb turns the Compose Color into the Int colour that the builder takes.
        builder.setBackgroundColor(backgroundColor.toArgb())
        builder.setBalloonAnimation(BalloonAnimation.OVERSHOOT)
    }
}
