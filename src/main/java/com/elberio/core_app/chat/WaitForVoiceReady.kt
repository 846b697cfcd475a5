/*
 * Retries setVoiceReady every 100 ms, up to 31 tries (about 3.1 s).
 */
package com.elberio.core_app.chat

import kotlinx.coroutines.delay

suspend fun ChatViewModel.waitForVoiceReady() {
    for (i in 0 until 31) { // 等待最多3s, 100ms为1档呀
        // A non-empty lastError skips each try without delay, so the loop ends at once.
        if (lastError.isEmpty()) {
            if (setVoiceReady(replay = true)) {
                break
            }
            delay(100L)
        }
    }
}
