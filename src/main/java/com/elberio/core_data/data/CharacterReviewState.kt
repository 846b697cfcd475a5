package com.elberio.core_data.data

/** Review state of user content. */
enum class CharacterReviewState(val value: Int) { PRIVITE(0), REVIEWING(1), REJECT(2), PASS(3) }
