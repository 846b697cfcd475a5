/*
 * Gives each wizard page the analytics event name trackPageAction sends; the when is exhaustive,
 * so adding a page needs a new name here.
 */
package com.elberio.core_app.character.init

internal fun CharacterInitPage.pageEventName(): String {
    return when (this) {
        CharacterInitPage.Intro -> "DF_CHAR_CREATE_INTRO_SHOW"
        CharacterInitPage.Gender -> "DF_CHAR_CREATE_GENDER_SHOW"
        CharacterInitPage.Nickname -> "DF_CHAR_CREATE_NICKNAME_SHOW"
        CharacterInitPage.Info -> "DF_CHAR_CREATE_DESCRIPTION_SHOW"
        CharacterInitPage.Avatar -> "DF_CHAR_CREATE_AVATAR_SHOW"
        CharacterInitPage.Success -> "DF_CHAR_PROFILE_SHOW"
    }
}
