package com.elberio.utils

/** Server environment the app talks to; the base URL is picked from it. */
enum class NetEnv { DEV, BETA, RELEASE }
