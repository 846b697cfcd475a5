/*
 * Draws a centred column holding the title read from a State, so it recomposes when that State
 * changes. Below the title it shows an optional smaller subtitle from DlcInfo, wrapped in the two
 * escaped bracket characters.
 */
package com.elberio.core_app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.common.AtaText
import com.elberio.core_data.data.DlcInfo

internal class ChatScreenInfoColumn(
    private val titleState: State<String>,
    private val info: DlcInfo?
) {
    @Composable
    fun drawInfoColumn() {
        val parentModifier = Modifier
        Column(
            modifier = parentModifier,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            AtaText(
                text = titleState.value,
                color = CharacterColor.MainText,
                fontSize = 16.sp
            )
            val chTitle = info?.chTitle
            // A null info or a null chTitle gives false through the elvis, and an empty string
            // also gives false, so no empty brackets are drawn.
            val hasChTitle = chTitle?.isNotEmpty() ?: false
            // The info != null check is repeated so the compiler can smart-cast info for
            // info.chTitle below.
            if (info != null && hasChTitle) {
                AtaText(
                    text = "\u300A${info.chTitle}\u300B",
                    color = CharacterColor.subText,
                    fontSize = 12.sp
                )
            }
        }
    }
}
