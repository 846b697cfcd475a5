package com.elberio.core_app.character.init

/** The pages of the character-init wizard, in the order they are shown. */
enum class CharacterInitPage { Intro, Gender, Nickname, Info, Avatar, Success }
