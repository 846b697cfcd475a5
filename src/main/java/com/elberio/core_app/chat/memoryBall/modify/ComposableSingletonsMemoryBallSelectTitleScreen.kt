/*
 * Holds three shared composable lambdas for the title-selection screen: a 16 sp title text, an
 * empty box used as a lazy list item, and a smaller caption text. Each is created once and reused.
 */
package com.elberio.core_app.chat.memoryBall.modify

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.TextFieldColor

internal object ComposableSingletonsMemoryBallSelectTitleScreen {
  /**
   * The title colour is CharacterColor.color; the caption below has a colour of its own.
   */
  val `lambda-1`: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.memory_ball_select_title_text),
      color = CharacterColor.color,
      fontSize = 16.sp
    )
  }

  // Spacer item inside the lazy list
  val `lambda-2`: @Composable LazyItemScope.() -> Unit = {
    Box(
      modifier = Modifier.fillParentMaxWidth(0.6f))
  }

  /**
   * The caption is drawn at 12 sp, smaller than the 16 sp title.
   */
  val `lambda-3`: @Composable () -> Unit = {
    Text(
      text = stringResource(R.string.memory_ball_select_title_caption),
      color = TextFieldColor.focusedIndicatorColor,
      fontSize = 12.sp
    )
  }
}
