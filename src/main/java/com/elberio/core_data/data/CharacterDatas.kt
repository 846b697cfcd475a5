/*
 * Small helpers that turn character enums and integer codes into lowercase labels and flatten
 * character records into string maps for analytics. The map builders use genderLabel for gender
 * text and AvatarType.fromValue for the avatar kind.
 */
package com.elberio.core_data.data

import com.elberio.utils.env.genderLabel
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Returns true for every response; the receiver is not read.
 */
fun CharacterInfoResponse.isAvailable() = true

fun toCharSetStatusValue(src: Boolean) =
  if (src) CharSetStatusValue.Open else CharSetStatusValue.Close

/**
 * Any code other than the two known types is returned as its decimal text rather than as a label.
 */
fun chTypeToString(chType: Int): String =
  when (chType) {
    ChType.Character.value -> "char"
    ChType.DLC.value -> "story"
    else -> chType.toString()
  }

/**
 * Null and unrecognised scope codes both yield "private", the same as PRIVATE.
 */
fun scopeToString(scope: Int?): String =
  when (scope) {
    CharacterScope.PRIVATE.value -> "private"
    CharacterScope.PUBLICK.value -> "public"
    else -> "private"
  }

fun MixVoiceData.containsVoiceId(voiceId: Long): Boolean {
  // True as soon as any timber weight carries voiceId; an empty list gives false.
  return timberWeights.firstOrNull { it.id == voiceId } != null
}

fun CharacterScope.scopeName(): String =
  when (this) {
    CharacterScope.PRIVATE -> "private"
    CharacterScope.PUBLICK -> "public"
  }

fun Gender.genderName(): String = genderLabel(value)

fun CharacterInfoResponse.toAnalyticsMap(): HashMap<String, String?> {
  return hashMapOf<String, String?>().apply {
    put("char_id", cid.toString())
    put("char_name", chname)
    put("char_gender", genderLabel(gender))
    // A null avatarType falls back to AvatarType.Unknown.value before being mapped.
    put("char_avatar_type", AvatarType.fromValue(avatarType ?: AvatarType.Unknown.value).toString())
    put("char_visibility", if (scope == CharacterScope.PUBLICK.value) "public" else "private")
    put("char_category", classify)
    put("convo_cnt", msgTotal.toString())

    // Both formatters use the default locale and time zone, so the same timestamp can give
    // different strings on different devices.
    val dateTimeFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    // ctime is treated as epoch milliseconds; zero or negative leaves both creation keys out of
    // the map.
    if (ctime > 0) {
      val created = Date(ctime)
      val dateTime = dateTimeFormat.format(created)
      put("char_created_date", dateFormat.format(created))
      put("char_created_time", dateTime)
    }

    if (utime > 0) {
      val updated = Date(utime)
      val dateTime = dateTimeFormat.format(updated)
      put("char_updated_date", dateFormat.format(updated))
      put("char_updated_time", dateTime)
      put("creator_uid", creatorId.toString())
      put("creator_name", creatorName)
    }
  }
}

/**
 * Builds the same first six keys as toAnalyticsMap from an update request, without convo_cnt or
 * any date or creator entries.
 */
fun CharacterUpdateReq.toUpdateAnalyticsMap(): HashMap<String, String?> {
  return hashMapOf<String, String?>().apply {
    put("char_id", cid.toString())
    put("char_name", chname)
    put("char_gender", genderLabel(gender))
    put("char_avatar_type", AvatarType.fromValue(avatarType ?: AvatarType.Unknown.value).toString())
    put("char_visibility", if (scope == CharacterScope.PUBLICK.value) "public" else "private")
    put("char_category", classify)
  }
}
