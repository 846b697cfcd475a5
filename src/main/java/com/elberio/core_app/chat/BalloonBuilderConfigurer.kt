package com.elberio.core_app.chat

import com.elberio.atares.theme.ChatColor
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.compose.a

/**
 * A single stateless object, so every balloon built with it gets the same settings.
 */
internal object BalloonBuilderConfigurer : Function1<Balloon.Builder, Unit> {
    override fun invoke(builder: Balloon.Builder) {
        builder.b1(false)
        builder.X0(10)
        builder.V0(0.5f)
        builder.W0(ArrowPositionRules.ALIGN_ANCHOR)

        // Both dimensions receive Int.MIN_VALUE unchanged.
        val screenWidth = Int.MIN_VALUE
        builder.p1(screenWidth)
        val screenHeight = Int.MIN_VALUE
        builder.c1(screenHeight)

        // Both margins are 12; the corner radius below is the float 8F.
        val horizontalMargin = 12
        builder.k1(horizontalMargin)
        val verticalMargin = 12
        builder.g1(verticalMargin)

        val cornerRadius = 8F
        builder.a1(cornerRadius)

        // Colour comes from ChatColor, so the balloon follows the chat theme.
        val backgroundColor = ChatColor.main_background
        builder.a(backgroundColor)
        builder.Z0(BalloonAnimation.OVERSHOOT)
    }
}
