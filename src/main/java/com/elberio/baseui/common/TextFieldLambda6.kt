package com.elberio.baseui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

internal object TextFieldLambda6 {
    /**
     * Placeholder in the high-emphasis overlay color at 18sp, with text from com.elberio.atares.R.
     */
    val placeholder: @Composable () -> Unit = {
        Text(
            stringResource(R.string.text_field_placeholder),
            color = TextFieldColor.highEmphasisOverlay,
            fontSize = 18.sp,
        )
    }
}
