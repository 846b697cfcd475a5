package com.elberio.core_data.api

/** Server error codes the app reacts to. */
enum class AtaApiError(val code: Int) { CHARACTER_NO_PREW(1001) }
