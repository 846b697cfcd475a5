/*
 * Readies voice with replay enabled and discards the Boolean result.
 */
package com.elberio.core_app.chat

fun ChatViewModel.setVoiceReadyOnStart(){

    setVoiceReady(replay = true)
}
