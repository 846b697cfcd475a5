package com.elberio.utils.env

/** The server's 0/1 switch values. */
enum class AtaBoolValue(val value: Int) { Close(0), Open(1) }
