package com.elberio.core_app.character.info

/** Who says a line of the story opener: the user or the character (bot). */
enum class DlcAnimateItemType { User, Bot }
