package com.elberio.core_data.data

/** Publish state of a character or DLC. */
enum class PubStat(val value: Int) { UnPubed(0), Pubed(1) }
