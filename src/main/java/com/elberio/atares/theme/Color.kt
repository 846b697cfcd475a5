/*
 * Declares top-level Compose Color constants for the theme package; the per-screen color classes
 * in the same package reuse some of them, such as White and Black, by name.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

/**
 * Color(Long) reads each literal as 0xAARRGGBB, so a leading FF byte makes the color fully opaque.
 */
val PurpleLight: Color = Color(0xFFD0BCFF)
val PurpleGreyLight: Color = Color(0xFFCCC2DC)
val PinkLight: Color = Color(0xFFEFB8C8)
val PurpleDark: Color = Color(0xFF6650A4)
val PurpleGreyDark: Color = Color(0xFF625B71)
val PinkDark: Color = Color(0xFF7D5260)

/**
 * Black and dark hold the same value, and so do White and light, but each is a separate constant.
 */
val Black: Color = Color(0xFF222222)
val White: Color = Color(0xFFFFFFFF)

val dark: Color = Color(0xFF222222)
val light: Color = Color(0xFFFFFFFF)

/**
 * The float constructor takes red, green, blue and alpha in 0..1, so this is black at 5% opacity.
 */
val Scrim: Color = Color(0f, 0f, 0f, 0.05f)
val DarkSurface: Color = Color(0xFF2A2A2A)
val LightSurface: Color = Color(0xFFF2F2F2)
val Muted: Color = Color(0xFF7B7B7B)
val canvas: Color = Color(0xFFF9F9F9)
val Background: Color = Color(0xFF222222)

val pure: Color = Color.White
val Hint: Color = Color(0xFF7B7B7B)
val Subtle: Color = Color(0xFFABABAB)
/**
 * Alpha byte 0x0F is 15 of 255, about 6% opacity.
 */
val Overlay: Color = Color(0x0F0E0E0E)
val Veil: Color = Color.White.copy(alpha = 0.3f)

/**
 * OnPrimary aliases White, so a change to White also changes OnPrimary.
 */
val OnPrimary: Color = White

val Primary: Color = Color(0xFF0FD9AF)
val Divider: Color = Color(0xFFCBCBCB)
val Paper: Color = Color(0xFFFFFFFF)
val Chip: Color = Color(0xFFF8F8F8)
val ErrorRed: Color = Color(0xFFFF4747)
val Border: Color = Color(0xFF464646)
val Outline: Color = Color(0xFFB9B9B9)

val Link: Color = Color(0xFF0000FF)

val Accent: Color = Color(0xFF0FD9AF)
/**
 * Alpha byte 0x80 is 128 of 255, which gives black at about half opacity.
 */
val backdrop: Color = Color(0x80000000)
val glass: Color = Color.White.copy(alpha = 0.5f)
val Highlight: Color = Color(0xFFEFEFEF)
val ripple: Color = Color(0f, 0f, 0f, 0.03f)
val Secondary: Color = Color(0xFF6C6C6C)

val Tertiary: Color = Color(0xFF4286F4)
val LightTertiary: Color = Color(0xFF4286F4)
val OnBackground: Color = Color.White
val DisabledText: Color = Color(0xFF6C6C6C)

val CharacterInfoTitle: Color = Color.White
val TitleTextColor: Color = Color.White
val SubtitleTextColor: Color = Color(0xFF9F9F9F)
val TabSelectedColor: Color = Color.White
val TabUnselectedColor: Color = Color(0xFF8D8D8D)
val IndicatorSelected: Color = Color.White
val IndicatorUnselected: Color = Color.White.copy(alpha = 0.3f)
val PopupBackground: Color = Color(0xFF2D2D2D)
val SearchBarBackground: Color = Color.White.copy(alpha = 0.1f)
val Warning: Color = Color(0xFFFFB800)

