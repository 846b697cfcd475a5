/*
 * Holds one prompt's text, which defaults to null and stays mutable.
 */
package com.elberio.core_app.chat

data class PromptItem(
    var content: String? = null,
)
