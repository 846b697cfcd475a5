/*
 * Immutable init-page UI state; the defaults mean the Intro page, with no title and neither back
 * nor close.
 */
package com.elberio.core_app.character.init

data class CharacterInitPageState(
    val showBack: Boolean = false,
    val showClose: Boolean = false,
    val title: Int? = null,
    val curPage: CharacterInitPage = CharacterInitPage.Intro
)
