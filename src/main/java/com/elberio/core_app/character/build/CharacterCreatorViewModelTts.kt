/*
 * Text-to-speech playback for the creator, which shows loading while speech runs.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.MixVoiceData

// TTS 相关
suspend fun CharacterCreatorViewModel.speakTts(text: String, voiceId: Long?) {
    // Empty text returns at once and never sets loading.
    if (text.isNotEmpty()) {
        loadingFlow.value = true
        if (voiceId != null) {
            // Loading is cleared only from the engine's callback.
            tts.speak(voiceId, text) { loadingFlow.value = false }
        } else {
            tts.tryVoiceMix(mixVoiceState.value as MixVoiceData, text) { loadingFlow.value = false }
        }
    }
}
