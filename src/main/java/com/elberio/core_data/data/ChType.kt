package com.elberio.core_data.data

/** Chat target type: a character or a DLC story. */
enum class ChType(val value: Int) { Character(1), DLC(2) }
