/*
 * Forwards the text and a time value to the view model's tts speak call.
 */
package com.elberio.core_app.main

/**
 * 在协程中调用 [MainViewModel] 的 TTS 合成.
 */
class TtsVoiceCoroutine(
    private val model: MainViewModel,
    private val cid: Long?,
    private val text: String,
    private val time: Long,
) {
    suspend fun run() {
        model.tts.speak(time, text)
    }
}
