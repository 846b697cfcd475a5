package com.elberio.core_app.character.build

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

/** Composable lambdas used by the advanced character creation page. */
class CharacterCreateAdvancedPageLambdas {
    companion object {
        /**
         * Uses the same string and style as characterCreatePlaceholder in
         * CharacterCreateSimplePageLambdas. Both pages show one hint only while the two stay
         * identical.
         */
        val characterCreatePlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.character_create_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

        /**
         * The second, third and fourth placeholders differ only in their string resource. All four
         * share the colour and the 15.sp size.
         */
        val secondPlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.advanced_page_second_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

        val thirdPlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.advanced_page_third_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

        val fourthPlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.advanced_page_fourth_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

    }
}
