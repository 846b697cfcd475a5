/*
 * Shows the detail page of one memory ball. Route arguments are read into properties and passed to
 * the Hilt-provided MemoryBallDetailViewModel on each onCreate. The Compose screen is then drawn
 * from that ViewModel, and the activity finishes when the ViewModel's close signal becomes true.
 */
package com.elberio.core_app.chat.memoryBall.detail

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

/**
 * Memory Ball 详情 Activity。
 */
@AndroidEntryPoint
class MemoryBallDetailActivity : Hilt_MemoryBallDetailActivity() {

    /**
     * Each argument is read through a delegate that takes a key and a default: id and cid fall
     * back to 0 and the strings to empty. An empty name or avatar makes the ViewModel fetch the
     * character itself.
     */
    private val id by ArgumentLong(0L, "id")
    private val cid by ArgumentLong(0L, "cid")
    private val characterName by ArgumentString("", "character_name")
    private val characterAvatar by ArgumentString("", "character_avatar")
    private val dlcTitle by ArgumentString("", "dlc_title")
    private val voiceID by ArgumentLong2(key = "voice_id")
    private val isMine by ArgumentBoolean(key = "character_is_mine")

    val vm: MemoryBallDetailViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This runs on every onCreate, so a recreated activity binds the same retained ViewModel
        // again and its requests are sent again.
        vm.bind(
            id = id,
            characterId = cid,
            characterName = characterName,
            characterAvatar = characterAvatar,
            dlcTitle = dlcTitle,
            voiceID = voiceID,
            isMine = isMine,
        )

        setContent {
            AtaandroidTheme(snackbarHostState = vm.acquireSnackbarHost()) {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background,
                ) {
                    MemoryBallDetailScreen(viewModel = vm)
                }
            }
        }

        // Only a true value finishes the activity; a false value is ignored.
        vm.getCloseSignalLiveData().observe(this) { signal ->
            if (signal) finish()
        }
    }
}
