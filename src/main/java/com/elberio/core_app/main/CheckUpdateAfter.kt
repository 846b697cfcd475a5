/*
 * Waits the given milliseconds, checks for an update, then hands the result to downloadApk, whose
 * callback publishes it.
 */
package com.elberio.core_app.main

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay

// 检查更新
suspend fun checkUpdateAfter(delay: Long, model: MainViewModel) {
    delay(delay)
    val ops = model.updateMgr.checkUpdate()
    model.updateMgr.downloadApk(model.viewModelScope, ops) {
        model.showUpdateResult(ops)
    }
}
