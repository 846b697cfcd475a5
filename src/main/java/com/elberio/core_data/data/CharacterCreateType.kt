package com.elberio.core_data.data

/** How a character was made: the simple or the advanced creator. */
enum class CharacterCreateType(val value: Int) { Simple(0), Advance(1) }
