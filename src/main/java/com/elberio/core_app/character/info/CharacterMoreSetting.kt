/*
 * Holds two per-character switches: whether commenting and memory balls are enabled.
 */
package com.elberio.core_app.character.info

data class CharacterMoreSetting(
    val canComment: Boolean,
    val enableMemoryBall: Boolean,
)
