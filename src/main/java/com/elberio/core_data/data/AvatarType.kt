package com.elberio.core_data.data

/** Source of a character avatar. */
enum class AvatarType(val value: Int) {
    Unknown(0), Default(1), AI(2), Upload(3);

    companion object {
        /** Unknown codes give Unknown. */
        fun fromValue(value: Int): AvatarType = entries.firstOrNull { it.value == value } ?: Unknown
    }
}
