/*
 * Ok action of the memory-saved dialog. It clears the dialog state, caches the tracking parameters
 * and starts the share route through ARouter with the memory ball's details, then tracks a share
 * click.
 */
package com.elberio.core_app.chat

import android.content.Context
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.core_data.data.TempCacheDatas
import me.reezy.cosmo.router.ARouter

class ShareMemoryBall(
    val viewModel: ChatViewModel,
    val params: HashMap<String, String?>,
    val context: Context,
    val eventInfo: SaveMemoryBallEvent
) : () -> Unit {
    override fun invoke() {
        viewModel._alertDialogFlow.value =
            AtaAlertDialogData()
        // The cache is filled before routing, so it is already set when the route call runs.
        TempCacheDatas.cacheMap = params
        // sessionResponse may be null; in that case the character name is passed as null.
        val convResp =
            viewModel.sessionResponse

        ARouter.a(context, "ata://ata.fun/memoryShare")
            .g("cover_url", eventInfo.cover)
            .d("cid", viewModel.conversationId)
            .g("character_name", convResp?.chname)
            .g("title", eventInfo.title)
            .d("memory_ball_id", eventInfo.memoryBallID)
            .g("from", "create")
            .a()
        viewModel.trackEventWithParams(
            "MEMORY_SAVE_POPUP_CLICK",
            mapOf("action" to "share"))

    }
}
