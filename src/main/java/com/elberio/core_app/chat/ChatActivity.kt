/*
 * Shows a chat screen for one character, built from launch arguments. onCreate first loads those
 * arguments into ChatViewModel, then sets the Compose content with ChatScreen bound to that same
 * view model. It then sets up two ways to close: the view model's close signal and an app-wide
 * CloseChatEvent. Either one finishes the activity.
 */
package com.elberio.core_app.chat

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.Lifecycle
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.DlcInfo
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.mxalbert.sharedelements.SharedElementsRoot
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import me.reezy.cosmo.ArgumentLong
import me.reezy.cosmo.ArgumentParcelable
import me.reezy.cosmo.ArgumentString
import me.reezy.cosmo.router.ArgumentParcelable2

@AndroidEntryPoint
class ChatActivity : Hilt_ChatActivity() {
    /**
     * Read from the extra keyed "imCid"; when it is absent, setup and the event check see it
     * through orEmpty or as null.
     */
    private val imUid: String? by ArgumentString(key = "imCid")
    private val character_id: Long by ArgumentLong(key = "cid")
    val character_name: String? by ArgumentString(key = "character_name")
    val character_avatar: String? by ArgumentString(key = "character_avatar")
    private val conversationID: String? by ArgumentString(key = "conversationID")
    /**
     * The first argument is used when the extra is missing, so characterInfo gets a value even
     * then.
     */
    private val character_info: CharacterInfoResponse by ArgumentParcelable(CharacterInfoResponse(), "character_info")
    private val dlcInfo: DlcInfo? by ArgumentParcelable2<DlcInfo?>(null, "character_dlc_info")
    val chatViewModel by viewModels<ChatViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatViewModel.setTitle(character_name.orEmpty())
        chatViewModel.setAvatarAndVideo(character_avatar.orEmpty(), null)
        chatViewModel.characterInfo = character_info
        chatViewModel.setImConvoId(conversationID)
        // Runs only after the title, avatar, character info and conversation id are already on the
        // view model, with the last argument fixed to false.
        chatViewModel.setup(dlcInfo, imUid.orEmpty(), character_id, false)
        EasyLog.log("character_info = $character_info ; conversationID=$conversationID; $dlcInfo")
        setContent {
            AtaandroidTheme(systemBarColor = Color.Transparent, snackbarHostState = chatViewModel.acquireSnackbarHost()) {
                SharedElementsRoot {
                    Surface(
                        modifier = Modifier.fillMaxSize(),
                        color = MaterialTheme.colorScheme.surface
                    ) {
                        ChatScreen(
                            viewModel = chatViewModel
                        )
                    }
                }
            }
        }
        // Tied to this activity's lifecycle; only a true value finishes, and false is ignored.
        chatViewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }
        // Close this chat when a close event arrives for a different character or conversation
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .observeEvent<CloseChatEvent>(
                this,
                CloseChatEvent::class.java.name,
                Lifecycle.State.STARTED,
                Dispatchers.Main.immediate,
                false
            ) {
                // Either field differing is enough: for this chat with cid 5 and imUid "b", an
                // event with cid 5 and imUid "a" still finishes it. Only an event matching both
                // keeps it open.
                if (it.cid != character_id || imUid != it.imUid) {
                    finish()
                }
            }

    }
}
