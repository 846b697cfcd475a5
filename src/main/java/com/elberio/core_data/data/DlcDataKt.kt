/*
 * Builds a flat string map of a DlcInfo's character fields for analytics. It turns ids and counts
 * into text, maps gender and scope to labels, and formats the creation and update timestamps with
 * the device locale.
 */
package com.elberio.core_data.data

import android.annotation.SuppressLint
import com.elberio.utils.env.genderLabel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

@SuppressLint("SimpleDateFormat")
fun DlcInfo.toAnalyticsMap() : HashMap<String, String?> {
    return hashMapOf<String, String?>().apply {
        this["char_id"] = "$fid"
        this["story_id"] = "$cid"
        this["char_name"] = chTitle
        this["char_gender"] = genderLabel(gender)
        // Any scope other than the value of CharacterScope.PUBLICK is labelled private.
        this["char_visibility"] = if (scope == CharacterScope.PUBLICK.value) "public" else "private"
        this["convo_cnt"] = "$msgTotal"

        // The formatters are created on each call, since SimpleDateFormat is not thread-safe.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val formatterByDay = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

        // Timestamps are read as epoch milliseconds; a zero or negative ctime leaves both created
        // keys out of the map.
        if (ctime > 0) {
            val ctimeText = formatter.format(Date(ctime))
            val ctimeByDay = formatterByDay.format(Date(ctime))
            this["char_created_date"] = ctimeByDay
            this["char_created_time"] = ctimeText
        }

        // The update keys and the creator id and name are added only when utime is positive.
        if (utime > 0) {
            val utimeText = formatter.format(Date(utime))
            val utimeByDay = formatterByDay.format(Date(utime))
            this["char_updated_date"] = utimeByDay
            this["char_updated_time"] = utimeText
            this["creator_uid"] = "${creatorId}"
            this["creator_name"] = creatorName
        }
    }
}
