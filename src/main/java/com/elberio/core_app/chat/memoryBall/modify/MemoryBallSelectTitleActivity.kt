/*
 * Hosts the memory-ball title-selection screen. It reads the memory ball ID, the title message ID
 * and the title from the launch arguments and hands them to the view model's initialize. It then
 * renders MemoryBallSelectTitleScreen inside the app theme. It closes itself when the view model's
 * close-signal LiveData emits true, and it calls disableTransitionAnimation both on creation and
 * after finishing.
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

@AndroidEntryPoint
class MemoryBallSelectTitleActivity : Hilt_MemoryBallSelectTitleActivity() {

    private val title by ArgumentString(key = "title")
    private val titleMsgID by ArgumentString(key = "title_msg_id")

    /**
     * Falls back to 0L when the memory_ball_id argument is absent.
     */
    private val memoryBallID by ArgumentLong(0L, "memory_ball_id")

    val viewModel: MemoryBallSelectTitleViewModel by viewModels()

    override fun finish() {
        super.finish()
        disableTransitionAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        disableTransitionAnimation()

        // This runs on every onCreate, including recreation, and passes the same arguments each
        // time.
        viewModel.initialize(
            memoryBallID,
            titleMsgID,
            title,
        )

        setContent {
            AtaandroidTheme {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MemoryBallSelectTitleScreen(viewModel = viewModel)
                }
            }
        }

        // False emissions are ignored, and only true finishes the activity.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }
    }
}
