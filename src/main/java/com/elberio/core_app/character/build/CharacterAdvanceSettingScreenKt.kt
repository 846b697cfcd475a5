/*
 * Holds one placeholder composable for the advance setting screen's text field, showing the
 * resource text at 18 sp in the focused indicator color.
 */
package com.elberio.core_app.character.build

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

/** Composable lambdas used by the character advance setting screen. */
class CharacterAdvanceSettingScreenLambdas {
    companion object {
        /**
         * Kept as a companion value, so every use shares this one lambda instance.
         */
        val advanceSettingPlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.advance_setting_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 18.sp
            )
        }

    }
}
