package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elberio.baseui.common.AtaTextFieldWithCount
import com.elberio.baseui.common.SubTitleText
import com.elberio.baseui.common.StarText
import com.elberio.core_data.data.CharacterUpdateReq

/**
 * List item content: a title row followed by a text field limited to 300 characters.
 */
internal class CharacterNameRowItem(
    private val req: CharacterUpdateReq,
    private val onValueChange: (String) -> Unit
) {

    @Composable
    fun LazyItemScope.renderNameRow() {
            // The same base modifier sizes both spacers and the row.
            val modifier = Modifier
            // 15 dp gap above the title row.
            Spacer(modifier.height(15.dp))
            // Row holding the title text
            Row(modifier, Arrangement.Start, Alignment.Top) {
            SubTitleText(com.elberio.atares.R.string.S0)
            StarText()
            }
            // 9 dp gap between the title row and the text field.
            Spacer(modifier.height(9.dp))
            val fieldHeight = 111.dp
            // The field shows req.shortInfo (the description) and reports edits only through
            // onValueChange; req itself is never written here.
            val value = req.shortInfo ?: ""
            val placeholder = stringResource(com.elberio.atares.R.string.T0)
            AtaTextFieldWithCount(
                fieldHeight,
                value,
                300,
                onValueChange,
                placeholder
            )
    }
}
