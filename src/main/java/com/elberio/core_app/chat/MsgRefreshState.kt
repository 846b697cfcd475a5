package com.elberio.core_app.chat

/**
 * Loading state of a message page (MsgRefreshInfo.state).
 */
enum class MsgRefreshState {
    Idle,
    Loading,
    Done,
}
