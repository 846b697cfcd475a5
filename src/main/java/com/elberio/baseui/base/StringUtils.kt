/*
 * Turns epoch-millisecond timestamps into display text using the default locale and time zone.
 * formatTimeString groups times by the calendar-day count from daysAgo, while
 * formatTimeStringSecond groups them by elapsed minutes; both end with a month-day or full date.
 * The composable functions read string resources, so they can only run inside composition.
 */
package com.elberio.baseui.base

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.elberio.atares.R
import com.elberio.core_data.data.Gender
import com.elberio.utils.formatComposeString
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Counts calendar days back from today's local midnight and rounds any partial day up. For
 * example, a target of yesterday at 18:00 is 6 h before midnight, so toDays gives 0 and adding 1
 * gives 1. A target today gives 0, and one on a later day gives a negative count, because diff is
 * then not positive.
 */
fun daysAgo(targetTimestamp: Long): Long {
    val targetDate = Date(targetTimestamp)
    val now = Calendar.getInstance()
    now.set(Calendar.HOUR_OF_DAY, 0)
    now.set(Calendar.MINUTE, 0)
    now.set(Calendar.SECOND, 0)
    now.set(Calendar.MILLISECOND, 0)

    val targetCalendar = Calendar.getInstance()
    targetCalendar.time = targetDate
    val diff = now.timeInMillis - targetCalendar.timeInMillis
    val daysAgo = TimeUnit.MILLISECONDS.toDays(diff)

    return if (diff > 0 && diff % TimeUnit.DAYS.toMillis(1) != 0L) {
        daysAgo + 1
    } else {
        daysAgo
    }
}

/**
 * 格式化 calendar
 */
fun formatCalendar(calendar: Calendar, formatStr: String): String {
    val simpleDateFormat = SimpleDateFormat(formatStr, Locale.getDefault())
    return simpleDateFormat.format(calendar.time)
}

@Composable
fun formatTimeString(timestamp: Long): String {
    val distance = daysAgo(timestamp)
    val updateTime = Date(timestamp)

    // A value below 1 means today or later, and 1 means the previous calendar day. Values from 2
    // to 6 show the weekday from getWeekDay, and older entries drop the time.
    return if (distance < 1) {
        SimpleDateFormat("HH:mm", Locale.getDefault()).format(updateTime)
    } else if (distance < 2) {
        formatComposeString(
            R.string.y0,
            arrayOf(SimpleDateFormat("HH:mm", Locale.getDefault()).format(updateTime))
        )
    } else if (distance < 7) {
        formatComposeString(
            R.string.x0,
            arrayOf(
                getWeekDay(updateTime.day),
                SimpleDateFormat("HH:mm", Locale.getDefault()).format(updateTime),
            )
        )
    } else {
        val now = Date(System.currentTimeMillis())
        // Date.year counts years since 1900, so equal values mean the same calendar year.
        if (updateTime.year == now.year) {
            SimpleDateFormat("MM-dd", Locale.getDefault()).format(updateTime)
        } else {
            SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(updateTime)
        }
    }
}

fun formatDate(readTimeMs: Long):String{
    val updateTime = Date(readTimeMs)
    return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(updateTime)
}

@Composable
fun formatTimeStringSecond(timestamp: Long): String {
    val currentTime = System.currentTimeMillis()
    val updateTime = Date(timestamp)

    // Elapsed whole seconds; a future timestamp gives a negative value and falls into the first
    // branch.
    val duration = (currentTime - timestamp) / 1000

    val minutes = duration / 60
    if (minutes < 1) {
        return stringResource(R.string.F2)
    }
    if (minutes < 60) {
        return formatComposeString(R.string.G2, arrayOf(minutes.toString()))
    }
    // Hours are floored, so 150 minutes passes "2".
    if (minutes < 24 * 60) {
        val reuslt =
            formatComposeString(R.string.E2, arrayOf((minutes / 60).toString()))
        return reuslt;
    }
    // Days are floored: 3000 minutes gives 3000/60/24 = "2". From seven days on, a date is shown
    // instead.
    if (minutes < 7 * 24 * 60)
        return formatComposeString(
            R.string.D2,
            arrayOf((minutes / 60 / 24).toString())
        )
    val now = Date(System.currentTimeMillis())
    return if (updateTime.year == now.year) {
        val dateFormat = SimpleDateFormat("MM-dd", Locale.getDefault())
        dateFormat.format(updateTime)
    } else {
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        dateFormat.format(updateTime)
    }
}

/**
 * Only WOMAN maps to L3; every other Gender value falls back to M3.
 */
fun Gender.genderLabelRes(): Int = if (this == Gender.WOMAN) {
    R.string.L3
} else {
    R.string.M3
}

fun todayString(): String {
    val now = Calendar.getInstance()
    val toDay = formatCalendar(now, "yyyy-MM-dd")
    return toDay
}

/**
 * Indexed by Date's day value, 0 to 6, which formatTimeString passes in.
 */
private val weekDayResIds = listOf(
    R.string.t4,
    R.string.U3,
    R.string.x4,
    R.string.F4,
    R.string.w4,
    R.string.H3,
    R.string.p4,
)

@Composable
fun getWeekDay(dayIndex: Int):String{
    // An out-of-range index prints the raw number instead of throwing.
    return if (dayIndex in weekDayResIds.indices) {
        stringResource(weekDayResIds[dayIndex])
    } else {
        dayIndex.toString()
    }
}
