/*
 * Click handler that opens the memory feed for a character. It logs an analytics event tagged with
 * the current pager page and stores the model's event parameters for that page in
 * TempCacheDatas.cacheMap. It then hands the memory feed URI and this action's fields to the
 * ARouter call chain.
 */
package com.elberio.core_app.character

import android.content.Context
import androidx.compose.foundation.pager.PagerState
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.TempCacheDatas
import me.reezy.cosmo.router.ARouter

class MemoryFeedAction(
    private val model: CharacterActivityViewModel,
    private val pagerState: PagerState,
    private val context: Context,
    private val cid: Long,
    private val response: CharacterInfoResponse,
    private val avatar: String,
    private val dlcTitle: String,
    private val voiceId: Long?,
    private val isCharacterMine: Boolean,
) : Function0<Unit> {

    override fun invoke() {
        openMemoryFeed()
    }

    private fun openMemoryFeed() {
        // Both this call and the next read currentPage when the click happens, so the event and
        // the cached parameters refer to the same page.
        model.trackEvent("CHAR_PROFILE_MEMORY", pagerState.currentPage)
        TempCacheDatas.cacheMap = model.buildEventParams(pagerState.currentPage)
        ARouter.a(context, "ata://ata.fun/memoryFeed")
            .d("cid", cid)
            .g("character_name", response.chname)
            .g("character_avatar", avatar)
            .g("dlc_title", dlcTitle)
            .e("voice_id", voiceId)
            .b("character_is_mine", isCharacterMine)
            .a()
    }
}
