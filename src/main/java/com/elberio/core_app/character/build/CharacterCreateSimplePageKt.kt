package com.elberio.core_app.character.build

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.SwipeRefresh

/** Composable lambdas used by the simple character creation page. */
class CharacterCreateSimplePageLambdas {
    companion object {
        /**
         * Trailing 100.dp item, so the last real list item can scroll that far above the bottom
         * edge.
         */
        val bottomSpacer: @Composable LazyItemScope.() -> Unit = {
            Spacer(Modifier.height(100.dp))
        }

        /**
         * Shown while refreshing. It fills all the space AnimatedVisibility gives it and passes
         * R.raw.swipe_refresh to SwipeRefresh.
         */
        val refreshIndicator: @Composable AnimatedVisibilityScope.() -> Unit = {
            SwipeRefresh(Modifier.fillMaxSize(), R.raw.swipe_refresh)
        }

        /**
         * Matches characterCreatePlaceholder on the advanced page in string, colour and size.
         */
        val characterCreatePlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.character_create_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }
    }
}
