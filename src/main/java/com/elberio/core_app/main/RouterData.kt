package com.elberio.core_app.main

import com.elberio.core_app.router.main.Screen

/**
 * Routes of MainActivity's NavHost. Each pathTemplate is the registered pattern of the matching
 * [Screen], so the URIs that MainNavController navigates to resolve here.
 */
class RouterData {
    companion object {
        enum class AtaScreen(val pathTemplate: String) {
            ATA_SPLASH_SCREEN(Screen.Home.routePath),
            ATA_CHARACTER_SCREEN(Screen.Character.routePath),
            ATA_CHAT_SCREEN(Screen.Chat.routePath),
            ATA_MEMOTY_BALL_START_ANIMATE_PAGE(Screen.MemoryBallStartAnimate.routePath),
        }
    }
}

/** The main screen's bottom tabs (home feed, conversations, my page); the first is the start route. */
val navBottomBarArray = listOf(
    RouterData.Companion.AtaScreen.ATA_SPLASH_SCREEN.pathTemplate,
    RouterData.Companion.AtaScreen.ATA_CHAT_SCREEN.pathTemplate,
    Screen.My.routePath,
)
