/*
 * Hosts the memory-ball feed: it reads its launch arguments through property delegates, passes
 * them to the view model's openFeed, draws memoryBallFeedScreen inside the app theme, and finishes
 * when the view model's close signal emits true.
 */
package com.elberio.core_app.chat.memoryBall

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentBoolean
import me.reezy.cosmo.ArgumentLong
import me.reezy.cosmo.ArgumentString
import me.reezy.cosmo.router.ArgumentLong2

@AndroidEntryPoint
class MemoryBallFeedActivity : Hilt_MemoryBallFeedActivity() {
    /**
     * viewModels() scopes the view model to this activity, so the same instance outlives
     * configuration changes such as rotation.
     */
    val viewModel: MemoryBallFeedViewModel by viewModels()

    val cid by ArgumentLong(key = "cid")
    val characterName by ArgumentString(key = "character_name")
    val dlcTitle by ArgumentString(key = "dlc_title")
    val voiceID by ArgumentLong2(key = "voice_id")
    private val isMine by ArgumentBoolean(key = "character_is_mine")
    val characterAvatar by ArgumentString(key = "character_avatar")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every onCreate, recreation included, so the retained view model gets
        // openFeed again with the same arguments.
        viewModel.openFeed(
            cid = cid,
            characterName = characterName,
            dlcTitle = dlcTitle,
            voiceId = voiceID,
            isMine = isMine,
            characterAvatar = characterAvatar,
        )

        setContent {
            AtaandroidTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    memoryBallFeedScreen(viewModel)
                }
            }
        }

        // Close the screen once the view model signals it
        viewModel.getCloseSignalLiveData().observe(this) {
            // Only true closes the screen, and false is ignored.
            if (it) finish()
        }
    }
}
