/*
 * Builds a scrolling list whose first item is a header that fades out as it scrolls away, while a
 * title bar drawn over the list fades in by the same amount. AnimateFadeableTitleList derives one
 * 0 to 1 progress value from the LazyListState and feeds it both to the header's alpha (inverted)
 * and to the titleBar lambda. TopBarWithFadeableBackground is a bar that uses that progress as its
 * background alpha.
 */
package com.elberio.core_app.character.baseui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout

private val TopBarHeight = 56.dp
private val TitlePadding = 4.dp

@Composable
fun AnimateFadeableTitleList(
    state: LazyListState = rememberLazyListState(),
    header: @Composable (Modifier) -> Unit,
    titleBar: @Composable (Float) -> Unit,
    onHeightChanged: (Dp) -> Unit = {},
    content: LazyListScope.() -> Unit
) {
    // Captured here so pixel heights can be turned into Dp inside the derived state below.
    val localDensity = LocalDensity.current
    // Share of the first item scrolled out of view; 1 once it is no longer the first visible item.
    val fadeProgress by remember {
        derivedStateOf {
            val visibleItemsInfo = state.layoutInfo.visibleItemsInfo

            // Example: a 400 px first item scrolled by 100 px gives 100 / 400 = 0.25 and reports
            // 300 px of visible height. With nothing laid out, or once index 0 has scrolled off,
            // progress stays at 1 and onHeightChanged is not called.
            if (visibleItemsInfo.isNotEmpty() && state.firstVisibleItemIndex == 0) {
                val firstItem = visibleItemsInfo[0]
                val size = firstItem.size
                val offset = state.firstVisibleItemScrollOffset
                val visibleHeight = size - offset
                // This callback runs inside derivedStateOf, so it fires each time the calculation
                // reruns, not only when the height changes.
                onHeightChanged(with(localDensity) { visibleHeight.toDp() })
                offset.toFloat() / size.toFloat()
            } else 1f
        }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(modifier = Modifier.fillMaxSize(), state = state) {
            // The header is always item 0, which is the item the index-0 check above measures.
            item {
                header(
                    Modifier.fillParentMaxWidth()
                        .graphicsLayer {
                            // Inverse of the bar: fully opaque at rest and invisible once progress
                            // reaches 1.
                            alpha = 1f - fadeProgress
                        }
                )
            }
            content()
        }

        // Placed after the LazyColumn in the Box, so the bar draws on top of the list.
        titleBar(fadeProgress)
    }
}


@Composable
fun TopBarWithFadeableBackground(
    progress: Float,
    icon: ImageVector = Icons.Filled.ArrowBack,
    tint: Color = Color.Unspecified,
    onNavigateBack: () -> Unit = {},
) {
    ConstraintLayout(
        modifier = Modifier
            .height(TopBarHeight)
            .fillMaxWidth()
    ) {
        val (title, navigationIcon) = createRefs()

        // The empty Surface only supplies the background. At progress 0 it is transparent and the
        // header shows through.
        Surface(
            modifier = Modifier
                .fillMaxSize()
                .graphicsLayer {
                    alpha = progress
                }
                .constrainAs(title) {
                    linkTo(parent.start, parent.top, parent.end, parent.bottom)
                },
            color = MaterialTheme.colorScheme.surface
        ) {

        }

        IconButton(
            onClick = { onNavigateBack() },
            modifier = Modifier
                .padding(start = TitlePadding)
                .constrainAs(navigationIcon) {
                    top.linkTo(title.top)
                    bottom.linkTo(title.bottom)
                    start.linkTo(parent.start)
                }
        ) {
            Icon(
                imageVector = icon,
                contentDescription = "Navigation back arrow",
                tint = tint
            )
        }
    }
}

/**
 * A no-op composable for slots with nothing to show.
 */
val EmptyContent: @Composable () -> Unit = { }
