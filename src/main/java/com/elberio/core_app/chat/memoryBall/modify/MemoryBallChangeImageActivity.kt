/*
 * Reads launch arguments and passes avatar, cid and prompt to the view model before showing the
 * change-image screen inside the app theme. The view model also supplies the theme's snackbar host
 * and a close signal that ends the activity.
 */
package com.elberio.core_app.chat.memoryBall.modify

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentLong
import me.reezy.cosmo.ArgumentString
import me.reezy.cosmo.router.ArgumentLong2

@AndroidEntryPoint
class MemoryBallChangeImageActivity() : Hilt_MemoryBallChangeImageActivity() {
  val viewModel: MemoryBallChangeImageViewModel by viewModels<MemoryBallChangeImageViewModel>()

  val avatar: String? by ArgumentString(null, "character_avatar")
  val cid: Long by ArgumentLong(0L, "cid")
  val prompt: String? by ArgumentString(null, "prompt")
  val memoryBallID: Long? by ArgumentLong2(null, "memory_ball_id")
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A null avatar or prompt becomes an empty string, and this call runs again on each onCreate,
    // including re-creation.
    viewModel.setup(avatar.orEmpty(), cid, prompt.orEmpty())

    setContent {
      AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
        Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
          // The screen's cid parameter gets memoryBallID, which may be null, while the cid
          // argument (default 0) goes only to setup.
          MemoryBallChangeImageScreen(cid = memoryBallID, viewModel = viewModel)
        }
      }
    }
    // The observer is bound to this activity's lifecycle, and a false value leaves the screen
    // open.
    viewModel.getCloseSignalLiveData().observe(this) {
      if (it) {
        finish()
      }
    }
  }
}
