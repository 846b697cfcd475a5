package com.elberio.baseui.base

import com.elberio.atares.R
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender

/** The string resource naming a gender, as the gender choices show it. */
fun Gender.displayNameRes(): Int = when (this) {
    Gender.MAN -> R.string.N3
    Gender.WOMAN -> R.string.G3
    else -> R.string.c4
}

/** The second argument of the character description hints: the user's own name. */
fun hintInfoArg(): String = AppEnv.userInfo.username
