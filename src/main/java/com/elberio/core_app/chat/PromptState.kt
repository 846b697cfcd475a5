/*
 * Immutable prompt display flag and list, hidden and empty by default.
 */
package com.elberio.core_app.chat

data class PromptState(
    val show: Boolean = false,
    val prompts: List<String?> = listOf()
)
