/*
 * Draws the greeting input of a lazy list item: a 31 dp gap, a title row marked with a star, a 9
 * dp gap, then a 230 dp tall text field with a character count that shows req.greating.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.baseui.common.AtaTextFieldWithCount
import com.elberio.baseui.common.StarText
import com.elberio.baseui.common.SubTitleText
import com.elberio.core_data.data.CharacterUpdateReq

class RenderNameField(
    private val req: CharacterUpdateReq,
    private val onValueChange: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.renderNameField() {
        Spacer(modifier = Modifier.size(31.dp))

        Row {
            SubTitleText(R.string.character_greeting_title)
            StarText()
        }

        Spacer(modifier = Modifier.size(9.dp))

        // The field displays req.greating and hands each edit to onValueChange, while this class
        // never writes to req, so the caller must apply the change; maxLength 300 goes to the
        // field.
        AtaTextFieldWithCount(
            height = 230.dp,
            value = req.greating,
            maxLength = 300,
            onValueChange = onValueChange,
            placeholder = stringResource(R.string.character_greeting_hint)
        )
    }
}
