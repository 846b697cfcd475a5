package com.elberio.core_app.character.dlc

/** What is being made or opened: a character or one of its stories (DLC); `value` is what tracking reports as char_type. */
enum class DlcType(val value: String) {
    Character("character"),
    Story("story"),
}

/** Where a story page was opened from; `value` is what tracking reports as from. */
enum class DlcFrom(val value: String) {
    Profile("profile"),
    StoryList("story_list"),
}
