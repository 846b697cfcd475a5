/*
 * Holds one placeholder composable for the avatar AI screen's text field, showing the resource
 * text at 15 sp rather than the advance setting screen's 18 sp.
 */
package com.elberio.core_app.character.build

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

/** Composable lambdas used by the character avatar AI screen. */
class CharacterAvatarAIScreenLambdas {
    companion object {
        /**
         * Kept as a companion value, so every use shares this one lambda instance.
         */
        val avatarAiPlaceholder: @Composable () -> Unit = {
            Text(
                text = stringResource(R.string.avatar_ai_placeholder),
                color = TextFieldColor.focusedIndicatorColor,
                fontSize = 15.sp
            )
        }

    }
}
