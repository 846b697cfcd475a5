package com.elberio.core_app.chat

internal class AsrProgressUpdater(private val model: ChatViewModel) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // Each progress value is copied unchanged into the ASR counter, with no range check.
        model._asrCounterFlow.value = p1
    }
}
