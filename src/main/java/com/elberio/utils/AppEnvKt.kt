package com.elberio.utils

/**
 * True only for RELEASE; every other NetEnv value counts as non-release.
 */
val NetEnv.isReleaseEnv: Boolean
    get() = this == NetEnv.RELEASE
