/*
 * Pops the current screen, then opens chat with the cached ballInfo fields and this action's
 * extra.
 */
package com.elberio.core_app.main

import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_data.data.TempCacheDatas

class MemoryBallAnimateAction(private val extra: String) : () -> Unit {
    override fun invoke() {
        navigateToAnimation()
    }

    fun navigateToAnimation() {
        MainNavController.popBackStack()
        // ballInfo must be set before invoke; if it is null this throws after the pop has already
        // happened.
        with(TempCacheDatas.ballInfo!!) {
            MainNavController.navigateToChat(cid, avatar, extra, "", imCid)
        }
    }
}
