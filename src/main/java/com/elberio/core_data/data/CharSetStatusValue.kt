package com.elberio.core_data.data

/** Off/on value of a character setting switch. */
enum class CharSetStatusValue(val value: Int) { Close(0), Open(1) }
