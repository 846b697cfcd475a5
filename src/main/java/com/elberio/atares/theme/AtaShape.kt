package com.elberio.atares.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/**
 * Shapes of dialogs, sheets and cards. Sheets round only their top corners, since they sit on the bottom edge.
 */
object AtaShape {
    val Dialog = RoundedCornerShape(16.dp)
    val sheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
    val bottomSheetShape = RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp)
    val cardShape = RoundedCornerShape(14.dp)
    val large = RoundedCornerShape(16.dp)
    val medium = RoundedCornerShape(12.dp)
}
