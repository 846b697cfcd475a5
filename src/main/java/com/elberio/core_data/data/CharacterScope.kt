package com.elberio.core_data.data

/** Who can see a character (server code in [value]). */
enum class CharacterScope(val value: Int) { PRIVATE(0), PUBLICK(1) }
