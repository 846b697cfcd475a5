package com.elberio.core_data.data

/** Kind of a feed item (CharacterItem.objectType). */
enum class FeedType(val value: Int) { Character(1), DLC(2), MemoryBall(3) }
