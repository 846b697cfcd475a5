/*
 * Models a character or feed entry read by Moshi: Json-annotated properties take server fields,
 * and properties with defaults keep them when the JSON omits them. objectType separates
 * memory-ball entries from character and DLC ones, and chtype separates derived (DLC) characters
 * from main ones; every method branches on one of these two. toEventParams turns the fields into a
 * string-keyed map, buildObjectKey gives an identity string, and getCharId picks the id that
 * stands for the main character.
 */
package com.elberio.core_data.data

import com.elberio.baseapi.formatDateTimes
import com.elberio.utils.AppEnv
import com.elberio.utils.env.genderLabel
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.security.InvalidParameterException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@JsonClass(generateAdapter = true)
data class CharacterItem(
    @Json(name = "avatar")
    val avatar: String?,
    @Json(name = "chname")
    val chname: String?,
    val chTitle: String = "",
    @Json(name = "cid")
    val cid: Long,
    val imCid: String? = null,
    val fid: Long? = null, // 派生角色的主角(如果是主角，则该值为空)
    @Json(name = "classify")
    val classify: String?,
    @Json(name = "creatorId")
    val creatorId: Long?,
    @Json(name = "creatorName")
    val creatorName: String?,
    @Json(name = "ctime")
    val ctime: Long?,
    @Json(name = "greating")
    val greating: String?,
    @Json(name = "modelName")
    val modelName: String?,
    @Json(name = "msgTotal")
    val msgTotal: Int?,
    @Json(name = "pubStat")
    val pubStat: Int?,
    @Json(name = "scope")
    val scope: Int?,
    @Json(name = "oneInfo")
    val oneInfo: String?,
    @Json(name = "status")
    val status: Int?,
    @Json(name = "userTotal")
    val userTotal: Int?,
    @Json(name = "utime")
    val utime: Long?,
    val voice: Long = 103L,

    val gender: Int? = null,
    val avatarType: Int? = AvatarType.Unknown.value,

    val chtype: Int = ChType.Character.value,
    val objectType: Int = FeedType.Character.value,

    // 以下属性用于Feed场景
    @Json(name = "guide")
    val guide: List<ExampleConvoItem>? = null,
    @Json(name = "avatarRes") // 视频
    val videos: CharacterVideo? = null,
    val memoryId: Long? = null,
    val memoryTitle: String = "",
    val memoryEnters: Int? = null, // 记忆被使用次数
    val memoryAvatar: String? = null, // 记忆封面
    val memoryCreatorName: String = "",
    val memoryCreatorId: Long = 0,
    // 会话中用到的角色
    val sessionUsed: Boolean = false,

    val tagNameArr: List<String> = emptyList(),
) {
    /**
     * 是否派生角色
     */
    fun isDlc() = chtype == ChType.DLC.value

    // Checks objectType, not chtype, so getCharId takes its memory-ball branch before it looks at
    // chtype.
    fun isMemoryBall() = objectType == FeedType.MemoryBall.value

    // Builds a mutable map keyed by snake_case names; memory-ball items fill only memory_* keys,
    // and all others fill char_* keys plus the creator keys.
    fun toEventParams() = HashMap<String, Any?>().apply {
        if (objectType == FeedType.MemoryBall.value) {
            // A nullable value passed through toString becomes the text "null" rather than being
            // left out.
            put("memory_id", memoryId.toString())
            put("memory_creator_uid", memoryCreatorId.toString())
            put("memory_creator_name", memoryCreatorName)
            ctime?.let {
                // The timestamp is multiplied by 1000 before formatting; element 0 of the result
                // goes to the date key and element 1 to the time key.
                val formatTime = formatDateTimes(it * 1000)
                put("memory_created_date", formatTime[0])
                put("memory_created_time", formatTime[1])
            }
            utime?.let {
                val formatTime = formatDateTimes(it * 1000)
                put("memory_updated_date", formatTime[0])
                put("memory_updated_time", formatTime[1])
            }
            // Memory balls always report public here, whatever scope holds.
            put("memory_visibility", "public")
        } else {
            // For a DLC item, char_id reports fid, the main character, and the item's own cid goes
            // to story_id.
            if (chtype == ChType.DLC.value) {
                put("char_id", fid.toString())
                put("story_id", cid.toString())
            } else {
                put("char_id", cid.toString())
            }
            put("char_name", chname)
            gender?.let { put("char_gender", genderLabel(it)) }
            // A null avatarType falls back to Unknown before the lookup.
            put("char_avatar_type", AvatarType.fromValue(avatarType ?: AvatarType.Unknown.value).toString())
            // Any scope other than PUBLICK, including null, reports private.
            put("char_visibility",
                if (scope == CharacterScope.PUBLICK.value) "public"
                else "private"
            )
            put("char_category", classify)
            put("convo_cnt", msgTotal.toString())
            // Despite the names, dayFormat includes the clock time and timeFormat holds only the
            // date, so the date keys get timeFormat output and the time keys get dayFormat output.
            val dayFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val timeFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // Null, zero or negative timestamps add no keys; the value goes into Date unscaled.
            if (ctime != null && ctime > 0) {
                val date = Date(ctime)
                val day = dayFormat.format(date)
                val time = timeFormat.format(date)
                put("char_created_date", time)
                put("char_created_time", day)
            }
            if (utime != null && utime > 0) {
                val date = Date(utime)
                val day = dayFormat.format(date)
                val time = timeFormat.format(date)
                put("char_updated_date", time)
                put("char_updated_time", day)
                // The creator keys sit inside the utime check, so they are absent whenever utime
                // is null or not positive.
                put("creator_uid", creatorId.toString())
                put("creator_name", creatorName)
            }
        }

    }

    // Joins objectType, a dash and one id; for example, a Character item with cid 42 gets 42 as
    // the id part.
    fun buildObjectKey(): String {
        return when (objectType) {
            FeedType.Character.value,
            FeedType.DLC.value,
            -> "${objectType}-${cid}"

            // Memory balls use memoryId, so a null memoryId yields the text "null" as the id part.
            FeedType.MemoryBall.value,
            -> "${objectType}-${memoryId}"

            else -> {
                // An unknown type throws only when AppEnv.debug is set; otherwise the key joins
                // objectType, cid and memoryId, so objectType 9, cid 5 and a null memoryId give
                // "9-5-null".
                if (AppEnv.debug) throw InvalidParameterException("objectType=${objectType}, $this")
                "${objectType}-${cid}-$memoryId"
            }
        }
    }

    // For memory balls, fid wins unless it is null or 0: fid 7 gives 7, while fid null or 0 gives
    // cid.
    fun getCharId(): Long? = if (isMemoryBall()) {
        (fid ?: 0L).takeIf { it != 0L } ?: cid
    } else when (chtype) {
        // DLC returns fid, which may be null; any chtype other than DLC or Character returns null.
        ChType.DLC.value -> fid
        ChType.Character.value -> cid
        else -> null
    }
}
