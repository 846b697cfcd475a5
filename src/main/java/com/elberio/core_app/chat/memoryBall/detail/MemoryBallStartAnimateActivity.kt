/*
 * Shows a full-screen Compose animation for a memory ball and then hands off to the chat screen.
 * Intent extras are read through property delegates and, with the cached ball info, passed to the
 * view model, which also drives the screen. When the view model calls onFinished, the activity
 * routes to chat with the character's ids and avatar and closes itself 100 ms later.
 */
package com.elberio.core_app.chat.memoryBall.detail

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.core_app.character.info.DlcAnimateViewModel
import com.elberio.core_data.data.TempCacheDatas
import com.mxalbert.sharedelements.SharedElementsRoot
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.reezy.cosmo.ArgumentLong
import me.reezy.cosmo.ArgumentString
import me.reezy.cosmo.router.ARouter
import me.reezy.cosmo.router.ArgumentLong2

@AndroidEntryPoint
class MemoryBallStartAnimateActivity : Hilt_MemoryBallStartAnimateActivity() {

    /**
     * The same instance is initialised in onCreate and passed to the screen, so the animation and
     * the onFinished callback share one state.
     */
    val viewModel: DlcAnimateViewModel by viewModels()

    private val characterName: String by ArgumentString(name = "character_name")
    private val dlcTitle: String by ArgumentString(name = "dlc_title")
    /**
     * Nullable and forwarded unchanged as voiceId.
     */
    private val voiceID: Long? by ArgumentLong2(name = "voice_id")

    /**
     * Read from the "imCid" extra and sent back out under the same key when routing to chat,
     * together with cid and the avatar.
     */
    private val imUid: String by ArgumentString(name = "imCid")
    val characterId: Long by ArgumentLong(name = "cid")
    private val characterAvatar: String by ArgumentString(name = "character_avatar")

    /**
     * Both close paths, back and the post-routing close, come through here, so each runs
     * disableTransitionAnimation before super.finish().
     */
    override fun finish() {
        disableTransitionAnimation()
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // TempCacheDatas.ballInfo is read once, at this point in onCreate.
        viewModel.initMemoryBallInfo(
            characterName = characterName,
            dlcTitle = dlcTitle,
            memoryBallInfo = TempCacheDatas.ballInfo,
            onFinished = {
                // Open the chat, then close this screen shortly after
                ARouter.a(this, "ata://ata.fun/goto/chat")
                    .g("imCid", imUid)
                    .d("cid", characterId)
                    .g("character_avatar", characterAvatar)
                    .a()
                viewModel.viewModelScope.launch {
                    // Lets the chat route start before this screen closes; the job runs in
                    // viewModelScope, so finish is skipped if that scope is cancelled first.
                    delay(100)
                    finish()
                }
            },
            voiceId = voiceID
        )
        setContent {
            AtaandroidTheme {
                SharedElementsRoot {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface
                    ) {
                        MemoryBallStartAnimateScreen(
                            onBack = {
                                finish()
                            }, dlcViewModel = viewModel
                        )
                    }
                }
            }
        }
    }
}
