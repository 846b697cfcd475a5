/*
 * Registers the child-mode settings routes "Start", "Pwd", "Pwd2", "Addicted" and "Close" on a
 * NavGraphBuilder, each rendering a content class built from the shared model, context, addicted
 * flag or controller. The object acts as a builder function, so invoke only delegates to
 * buildNavGraph.
 */
package com.elberio.core_app.child

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

class ChildSettingNavGraph(
    private val model: ChildModeViewModel,
    private val context: Context,
    private val addicted: MutableState<Boolean>,
    private val controller: NavHostController,
) : (NavGraphBuilder) -> Unit {
    private fun buildNavGraph(graph: NavGraphBuilder) {
        // Inside each content lambda, this is the AnimatedContentScope and it is the
        // NavBackStackEntry, both passed to the content's invoke; a fresh content object is built
        // on every composition of the route.
        graph.composable(
            route = "Start",
            content = { ChildSettingStartContent(model, context)(this, it) },
        )
        graph.composable(
            route = "Pwd",
            content = { ChildSettingPwdContent(model)(this, it) },
        )
        graph.composable(
            route = "Pwd2",
            content = { ChildSettingPwdVerifyContent(model, context)(this, it) },
        )
        graph.composable(
            route = "Addicted",
            content = {
                ChildSettingAddictedContent(
                    addicted,
                    controller,
                )(this, it)
            },
        )
        graph.composable(
            route = "Close",
            content = { ChildSettingCloseContent(addicted, model, context)(this, it) },
        )
    }

    override operator fun invoke(
        p1: NavGraphBuilder,
    ) = buildNavGraph(
        p1,
    )
}
