package com.elberio.core_app.chat

/**
 * While recording: WillSend sends the speech on release, WillCancel (finger slid up) drops it.
 */
enum class AudioInputState {
    WillSend,
    WillCancel,
}
