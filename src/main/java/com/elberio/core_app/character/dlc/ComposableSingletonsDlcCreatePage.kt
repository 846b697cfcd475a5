/*
 * Holds five fixed composable lambdas, each built once with the object. Three are plain text slots
 * at 15 sp, each colored by a different TextFieldColor entry. The other two are LazyItemScope item
 * bodies: a header block and a trailing gap.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.SubTitleText
import com.elberio.baseui.common.StarText

object ComposableSingletonsDlcCreatePage {
    val `lambda-1`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.o1),
            fontSize = 15.sp,
            color = TextFieldColor.focusedIndicatorColor,
        )
    }

    /**
     * Header item with a SubTitleText and StarText row above 12 sp body text. Its spacers add 35 +
     * 10 + 10 = 55 dp of vertical space around that content.
     */
    val `lambda-2`: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(35.dp))
        Row {
            SubTitleText(R.string.k1)
            StarText()
        }
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = stringResource(R.string.j1),
            fontSize = 12.sp,
            color = CharacterColor.bodyTextColor,
        )
        Spacer(modifier = Modifier.height(10.dp))
    }

    /**
     * Same layout as lambda-1, but it shows a different string and takes its color from the
     * trailing icon entry.
     */
    val `lambda-3`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.b3),
            fontSize = 15.sp,
            color = TextFieldColor.focusedTrailingIconColor,
        )
    }

    val `lambda-4`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.a3),
            fontSize = 15.sp,
            color = TextFieldColor.focusedPlaceholderColor,
        )
    }

    /**
     * Adds a 100 dp empty item, so it only contributes vertical space to the list.
     */
    val `lambda-5`: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(100.dp))
    }
}
