/*
 * Flattens a MemoryBallInfo into a string map, splitting the creation and update stamps into
 * separate date and time values.
 */
@file:JvmName("MemoryBallKt")

package com.elberio.core_data.data

import com.elberio.baseapi.formatDateTimes

fun MemoryBallInfo.toAnalyticsMap(): HashMap<String, String?> {
    // Elements 0 and 1 of each formatted result fill the date and time keys.
    val created = formatDateTimes(ctime * 1000)
    val updated = formatDateTimes(utime * 1000)
    return hashMapOf(
        "memory_id" to id.toString(),
        "memory_creator_uid" to creatorId.toString(),
        "memory_creator_name" to creatorName,
        "memory_created_date" to created[0],
        "memory_created_time" to created[1],
        "memory_updated_date" to updated[0],
        "memory_updated_time" to updated[1],
        "memory_visibility" to scopeToString(scope),
    )
}
