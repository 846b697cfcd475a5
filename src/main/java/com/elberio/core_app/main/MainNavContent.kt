/*
 * Declares the main navigation graph inside a shared-elements root scope: a NavHost on a black
 * background that starts at Home, with destinations for Home, Character, Chat, My and the memory
 * ball start animation. Each destination hands its back stack entry to a page-builder class or an
 * activity composable, which reads the arguments declared here. The host turns off all default
 * transitions, so only the per-route fades animate.
 */
package com.elberio.core_app.main

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.elberio.atares.theme.Black
import com.elberio.core_app.router.main.Screen
import com.mxalbert.sharedelements.SharedElementsRootScope

class MainNavContent(
    private val controller: NavHostController,
    private val activity: MainActivity,
    private val data: MainNavData
) {

    @Composable
    fun SharedElementsRootScope.content() {
        // Host-level transitions are None; routes with their own fade override them, and other
        // changes switch instantly.
        NavHost(
            modifier = Modifier.background(color = Black),
            navController = controller,
            startDestination = Screen.Home.route,
            enterTransition = { EnterTransition.None },
            exitTransition = { ExitTransition.None },
            popEnterTransition = { EnterTransition.None },
            popExitTransition = { ExitTransition.None },
        ) {
            composable(Screen.Home.routePath) { MainActivityMainNav251(activity).content(this, it) }
            // cid must be present as a Long; targetCid falls back to 0 when absent, and its Long
            // type is inferred from that default.
            composable(
                route = Screen.Character.routePath,
                arguments = listOf(
                    navArgument("cid") { type = NavType.LongType },
                    navArgument("targetCid") { defaultValue = 0L }
                ),
                enterTransition = { fadeIn(tween(1000), 0.5F) },
                popEnterTransition = { fadeIn(tween(1000), 0.5F) },
            ) { activity.CharacterPage(it, data) }
            // Chat's cid and imCid are both optional, defaulting to 0 and an empty string; like
            // Character, it fades in from half opacity over 1000 ms on push and on pop.
            composable(
                route = Screen.Chat.routePath,
                arguments = listOf(
                    navArgument("cid") { defaultValue = 0L },
                    navArgument("imCid") { defaultValue = "" }
                ),
                enterTransition = { fadeIn(tween(1000), 0.5F) },
                popEnterTransition = { fadeIn(tween(1000), 0.5F) },
            ) {
                MainActivityMainNav2511(activity, data).content(this, it)
            }
            // My takes no arguments and is the only route with its own exit fade, going to
            // transparent over 1000 ms.
            composable(
                route = Screen.My.routePath,
                enterTransition = { fadeIn(tween(1000), 0.5F) },
                exitTransition = { fadeOut(tween(1000)) },
            ) { MainActivityMainNav2514(activity).content(this, it) }
            // The three string arguments have no defaults, so the route must supply voice_id,
            // character_name and dlc_title.
            composable(
                route = Screen.MemoryBallStartAnimate.routePath,
                arguments = listOf(
                    navArgument("voice_id") { type = NavType.StringType },
                    navArgument("character_name") { type = NavType.StringType },
                    navArgument("dlc_title") { type = NavType.StringType },
                ),
                enterTransition = { fadeIn(tween(1000), 0.5F) },
                popEnterTransition = { fadeIn(tween(1000), 0.5F) },
            ) { MainActivityMainNav2520(activity).content(this, it) }
        }
    }
}
