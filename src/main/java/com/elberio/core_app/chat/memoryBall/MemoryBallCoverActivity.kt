/*
 * Hosts the memory ball cover screen: it declares named launch arguments, hands their values to a
 * Hilt-provided view model and shows the Compose screen bound to that model. The view model is
 * initialized before setContent, so its state is set up before the screen is first composed.
 * Closing runs the other way: the view model posts to a close signal, and a true value makes the
 * activity finish.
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
import com.elberio.core_data.data.CharacterScope
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentBoolean
import me.reezy.cosmo.ArgumentInt
import me.reezy.cosmo.ArgumentLong
import me.reezy.cosmo.ArgumentString

@AndroidEntryPoint
class MemoryBallCoverActivity: Hilt_MemoryBallCoverActivity()
{
    private val viewModel: MemoryBallCoverViewModel by viewModels()

    private val avatarArgument = ArgumentString(name = "character_avatar")
    private val avatarFnArgument = ArgumentString(name = "character_avatarFn")
    private val coverArgument = ArgumentString(name = "cover_url")
    private val titleArgument = ArgumentString(name = "title")
    private val titleMsgIdArgument = ArgumentString(name = "title_msg_id")
    private val cidArgument = ArgumentLong(name = "cid")
    /**
     * Defaults to 0 when no id is passed, the same value MemoryBallCoverUIData uses as its default
     * id.
     */
    private val idArgument = ArgumentLong(name = "memory_ball_id", defaultValue = 0L)
    private val promptArgument = ArgumentString(name = "prompt")
    /**
     * Defaults to private, whereas MemoryBallCoverUIData defaults its scope to PUBLICK.
     */
    private val scopeArgument = ArgumentInt(name = "scope", defaultValue = CharacterScope.PRIVATE.value)
    private val enablePublicArgument = ArgumentBoolean(name = "enable_public", defaultValue = true)

    private val avatar by avatarArgument
    private val avatarFn by avatarFnArgument
    private val cover by coverArgument
    private val title by titleArgument
    private val titleMsgID by titleMsgIdArgument
    private val cid by cidArgument
    private val id by idArgument
    private val prompt by promptArgument
    private val scope by scopeArgument
    private val enablePublic by enablePublicArgument

    /**
     * Calls disableTransitionAnimation after super.finish(), matching the call in onCreate, so
     * both opening and closing the screen go through it.
     */
    override fun finish() {
        super.finish()
        disableTransitionAnimation()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableTransitionAnimation()

        // Passes all ten argument values in the order initWithCover takes them; id is 0 when the
        // launcher supplied none.
        viewModel.initWithCover(id, avatar, avatarFn, cover, title, titleMsgID, cid, prompt, scope, enablePublic)
        setContent {
            AtaandroidTheme {
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    MemoryBallCoverScreen(viewModel = viewModel)
                }
            }
        }

        // Close the screen once the view model signals it
        viewModel.getCloseSignalLiveData().observe(this) {
            // The signal carries a Boolean: only true closes the screen, and false is ignored.
            if (it) {
                finish()
            }
        }
    }
}
