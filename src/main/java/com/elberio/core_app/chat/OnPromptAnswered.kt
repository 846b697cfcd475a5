package com.elberio.core_app.chat

/**
 * A stateless singleton callback that does nothing with the answer.
 */
internal object OnPromptAnswered : (Boolean) -> Unit {
    override fun invoke(result: Boolean) {
        // The result is ignored.
    }
}
