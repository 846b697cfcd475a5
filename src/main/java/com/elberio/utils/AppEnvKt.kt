/*
 * Small checks for the release network and youth-mode codes.
 */
package com.elberio.utils

import com.elberio.utils.env.YouthMode

val NetEnv.isReleaseEnv: Boolean
    get() = this == NetEnv.RELEASE

/**
 * Any code other than OPENED, including CLOSED, yields false.
 */
fun isTeenagerMode(mode: Int): Boolean = mode == YouthMode.OPENED.value
