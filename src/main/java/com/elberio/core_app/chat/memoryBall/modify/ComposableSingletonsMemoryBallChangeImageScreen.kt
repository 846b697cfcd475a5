/*
 * Holds one shared composable that shows the change-image text resource in the canvas colour at 15
 * sp.
 */
package com.elberio.core_app.chat.memoryBall.modify

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.canvas

internal object ComposableSingletonsMemoryBallChangeImageScreen {
  /**
   * Created once when the object loads, so every caller reuses the same lambda instance.
   */
  val `lambda-1`: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.memory_ball_change_image_text),
      color = canvas,
      fontSize = 15.sp
    )
  }
}
