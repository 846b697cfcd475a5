/*
 * Binds one fixed PromptChildTag to a callback, giving a no-argument action that passes that same
 * tag on every call.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.PromptChildTag

internal class InvokeTagCallback(
    private val callback: (PromptChildTag) -> Unit,
    private val tag: PromptChildTag
) : () -> Unit {
    override fun invoke() {
        callback(tag)
    }
}
