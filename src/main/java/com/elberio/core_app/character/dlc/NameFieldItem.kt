/*
 * Renders the titled text input for the AI avatar page and binds it to a MutableState owned by the
 * caller. Each edit is written straight back into that state, and the field shows state.value
 * again on the next recomposition.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.baseui.common.AtaTextFieldWithCount

/**
 * AI 头像生成页面的文本输入项：标题与带字数统计的输入框。
 */
internal class NameFieldItem(
    private val state: MutableState<String>,
) {
    /**
     * This is an extension on LazyItemScope, so it is meant to be emitted inside a lazy list item.
     */
    @Composable
    fun LazyItemScope.composeNameField() {
        Spacer(modifier = Modifier.height(22.dp))
        Text(
            text = stringResource(R.string.Y2),
            color = Color.White,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        Spacer(modifier = Modifier.height(9.dp))
        // maxLength is only passed on to AtaTextFieldWithCount. This code does no trimming itself
        // and stores every value it receives into state.
        AtaTextFieldWithCount(
            height = 111.dp,
            value = state.value,
            maxLength = 200,
            onValueChange = { state.value = it },
            placeholder = stringResource(R.string.X2),
        )
        Spacer(modifier = Modifier.height(30.dp))
    }
}
