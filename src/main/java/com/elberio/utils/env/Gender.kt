package com.elberio.utils.env

/** Gender codes as the server sends them; ALL is the "any gender" filter. */
enum class Gender(val value: Int) {
    UNKNOWN(0), MAN(1), WOMAN(2), ALL(3);

    companion object {
        /** Unknown codes give UNKNOWN. */
        fun fromValue(value: Int?): Gender = entries.firstOrNull { it.value == value } ?: UNKNOWN
    }
}
