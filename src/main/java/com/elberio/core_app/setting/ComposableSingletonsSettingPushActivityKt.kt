/*
 * Holds the title composable for the push settings screen: the R.string.k4 text, which the main
 * screen's pushSettingLabel also shows, in the theme's canvas colour at 15sp.
 */
package com.elberio.core_app.setting

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.canvas

object ComposableSingletonsSettingPushActivityKt {
  val titleText: @Composable (() -> Unit) = @Composable {
    Text(
      text = stringResource(id = R.string.k4),
      color = canvas,
      fontSize = 15.sp,
    )
  }
}
