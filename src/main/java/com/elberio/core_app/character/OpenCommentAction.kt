/*
 * Click handler that logs a comment event and then opens the character comment screen through
 * ARouter.
 */
package com.elberio.core_app.character

import android.content.Context
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.toAnalyticsMap
import me.reezy.cosmo.router.ARouter

class OpenCommentAction(
    private val isCharacterPage: Boolean,
    private val model: CharacterActivityViewModel,
    private val response: CharacterInfoResponse,
    private val info: DlcInfo?,
    private val context: Context,
    private val cid: Long,
    private val isCharacterMine: Boolean,
) : Function0<Unit> {

    override fun invoke() {
        comment()
    }

    private fun comment() {
        // On the character page the event parameters come from the character response. Elsewhere
        // they come from info, and a null info skips the logging but not the navigation.
        if (isCharacterPage) {
            model.staticApi.trackEventWithParams("CHAR_PROFILE_COMMENT", response.toAnalyticsMap())
        } else {
            info?.let { model.staticApi.trackEventWithParams("CHAR_PROFILE_COMMENT", it.toAnalyticsMap()) }
        }
        ARouter.a(context, "ata://ata.fun/character/comment")
            .d("cid", cid)
            .b("character_is_mine", isCharacterMine)
            .a()
    }
}
