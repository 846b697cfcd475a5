/*
 * Hosts the comment screen for a character or a memory ball. It reads its launch arguments, passes
 * them to CommentViewModel.init, then shows CharacterCommentScreen with isMine supplied through
 * LocalMyCharacterState. The activity closes itself when both ids are missing, or when the view
 * model's close signal emits true. Transition animation is turned off both on open and on finish.
 */
package com.elberio.core_app.character.comment

import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentBoolean
import me.reezy.cosmo.ArgumentInt
import me.reezy.cosmo.router.ArgumentLong2

@AndroidEntryPoint
class CharacterCommentActivity : Hilt_CharacterCommentActivity() {
    val viewModel by viewModels<CommentViewModel>()

    val cid: Long? by ArgumentLong2(key = "cid")
    val memoryBallID: Long? by ArgumentLong2(key = "memory_ball_id")

    val isMine by ArgumentBoolean(false, "character_is_mine")
    /**
     * Falls back to the ordinal of CommentNav.Level1 when no "navigate_to" argument is given.
     */
    val nav2 by ArgumentInt(CommentNav.Level1.ordinal, "navigate_to")
    val nav2CommentID: Long? by ArgumentLong2(key = "comment_id")
    val nav2CommentFID: Long? by ArgumentLong2(key = "comment_fid")


    override fun finish() {
        super.finish()
        // This runs after super.finish(), so every close path skips the exit animation, including
        // the early exit in onCreate.
        disableTransitionAnimation()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableTransitionAnimation()
        EasyLog.log(
            "CharacterCommentActivity cid=$cid memoryBallID=$memoryBallID isMine=$isMine nav2=$nav2" +
                " nav2CommentID=$nav2CommentID nav2CommentFID=$nav2CommentFID",
            Log.INFO
        )

        // Without a character or a memory ball there is nothing to show
        if (cid == null && memoryBallID == null) {
            EasyLog.log("cid and memoryBallID is null", Log.ERROR)
            finish()
            return
        }
        // The view model receives both ids, and either one may be null here, before any UI is
        // composed.
        viewModel.init(cid, nav2, nav2CommentID, nav2CommentFID, memoryBallID)
        setContent {
            AtaandroidTheme {
                CompositionLocalProvider(LocalMyCharacterState provides isMine) {
                    Box(modifier = Modifier.fillMaxSize()) {
                        CharacterCommentScreen(viewModel)
                    }
                }
            }
        }
        // The observer is tied to this activity's lifecycle, and only a true value closes the
        // screen while false is ignored.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }

    }
}
