package com.elberio.baseui.animate

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.SwipeableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.unit.Velocity

/** The two resting states of the collapsing header. */
enum class CollapsingState {
    EXPANDED,
    COLLAPSED,
}

/**
 * Lets the scrolling body drive the header: an upward scroll first collapses the header, and a
 * downward scroll the body leaves over expands it again; flings settle it on an anchor.
 */
@OptIn(ExperimentalMaterialApi::class)
internal class AtaCollapsingNestScrollConnection(
    private val state: SwipeableState<CollapsingState>
) : NestedScrollConnection {
    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        val delta = available.y
        return if (delta < 0 && source == NestedScrollSource.UserInput) {
            Offset(0f, state.performDrag(delta))
        } else {
            Offset.Zero
        }
    }

    override fun onPostScroll(consumed: Offset, available: Offset, source: NestedScrollSource): Offset =
        if (source == NestedScrollSource.UserInput) Offset(0f, state.performDrag(available.y)) else Offset.Zero

    override suspend fun onPreFling(available: Velocity): Velocity {
        val toFling = available.y
        return if (toFling < 0 && state.currentValue == CollapsingState.EXPANDED) {
            state.performFling(toFling)
            available
        } else {
            Velocity.Zero
        }
    }

    override suspend fun onPostFling(consumed: Velocity, available: Velocity): Velocity {
        state.performFling(available.y)
        return available
    }
}
