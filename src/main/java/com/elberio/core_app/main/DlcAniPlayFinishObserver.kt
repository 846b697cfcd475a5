/*
 * Receives each DlcAniPlayFinish event, logs it and forwards the same object unchanged to
 * MainNavController.onDlcAniPlayFinish.
 */
package com.elberio.core_app.main

import com.elberio.core_app.character.info.DlcAniPlayFinish
import com.elberio.core_app.router.main.MainNavController
import com.elberio.utils.log.EasyLog

object DlcAniPlayFinishObserver : (DlcAniPlayFinish) -> Unit {
    override fun invoke(event: DlcAniPlayFinish) {
        onDlcAniPlayFinish(event)
    }

    fun onDlcAniPlayFinish(newData: DlcAniPlayFinish) {
        // The log entry is written before forwarding, so it appears even if the navigation
        // handling throws.
        EasyLog.log("observeEvent DlcAniPlayFinish  $newData  ")
        MainNavController.onDlcAniPlayFinish(newData)
    }
}
