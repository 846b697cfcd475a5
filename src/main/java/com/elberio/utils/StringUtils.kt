/*
 * Resource strings with "%N%s" placeholders become filled-in text; there are also helpers that
 * read the digits ending a string and shorten large counts for display.
 */
package com.elberio.utils

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

fun formatStringResource(context: Context, stringId: Int, vararg formatArgs: String) : String {
    val res = context.getString(stringId)

    // "%1%s" placeholders become positional "%1$s" format specifiers
    val format = res.replace("%(\\d+)%s".toRegex(), "%\$1\\\$s")
    return String.format(format, *formatArgs)
}

@Composable
fun formatStringResourceByIds(stringId: Int, formatArgsID: IntArray) : String {
    val res = stringResource(stringId)

    val format = res.replace("%(\\d+)%s".toRegex(), "%\$1\\\$s")
    // Each argument id is also looked up as a string resource, so the arguments follow the current
    // locale like the format does.
    val formatArgs = formatArgsID.map { stringResource(it) }
    return String.format(format, *formatArgs.toTypedArray())
}


@Composable
fun formatComposeString(stringId: Int, formatArgs: Array<String>): String {
    val res = stringResource(stringId)

    val format = res.replace("%(\\d+)%s".toRegex(), "%\$1\\\$s")
    return String.format(format, *formatArgs)
}


/**
 * Walks back from the end to the last non-digit and parses the digits after it, so "track12" gives
 * 12.
 */
fun String.parseTrailingNumber(): Long {
    for (i in this.length - 1 downTo 0) {
        if (!Character.isDigit(this[i])) {
            return this.substring(i + 1).toLong()
        }
    }
    return 0L
}

fun formatInt(num: Int) : String{
    return formatNumber(num.toLong())
}

/**
 * Uses integer division, so values are truncated. With AppEnv.isZh, 25000 gives "2w". Otherwise
 * 2500000 gives "2m" and 2500 gives "2k".
 */
fun formatNumber(num: Long) : String{
    if (AppEnv.isZh) {
        if (num >= 10000L)
            return "${num / 10000}w"
    } else {
        if (num >= 1000000L)
            return "${num / 1000000}m"

        if (num >= 1000L)
            return "${num / 1000}k"
    }
    return num.toString()
}
