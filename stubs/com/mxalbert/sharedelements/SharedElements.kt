// Stand-in for shared-elements (com.mxalbert.sharedelements), which no registry serves: elements show their
// content in place, with no transition between screens; a container reports its transition as done at once
// (fraction 0, then 1).
package com.mxalbert.sharedelements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape

interface SharedElementsRootScope {
    val isRunningTransition: Boolean
}

private object NoTransitionScope : SharedElementsRootScope {
    override val isRunningTransition = false
}

@Composable
fun SharedElementsRoot(content: @Composable SharedElementsRootScope.() -> Unit) {
    NoTransitionScope.content()
}

@Composable
fun SharedMaterialContainer(
    key: Any,
    screenKey: Any,
    isFullscreen: Boolean = false,
    shape: Shape = RectangleShape,
    color: Color = Color.Transparent,
    onFractionChanged: ((Float) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    LaunchedEffect(key, screenKey) {
        onFractionChanged?.invoke(0f)
        onFractionChanged?.invoke(1f)
    }
    Box(Modifier.clip(shape).background(color)) { content() }
}
