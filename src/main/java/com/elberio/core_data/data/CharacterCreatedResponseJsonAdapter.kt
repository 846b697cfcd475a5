/*
 * Reads and writes CharacterCreatedResponse as a flat JSON object of 21 members, routing each
 * member through one of four adapters obtained from Moshi once, at construction. fromJson gathers
 * members into nullable locals in any order and skips unknown ones. It builds the object only
 * after the closing brace, so a missing cid is caught once everything has been read. toJson writes
 * every property in declaration order. cid is the only member rejected when null or absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class CharacterCreatedResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CharacterCreatedResponse>() {
  /**
   * Position in this list is the index selectName returns, and fromJson's branches 0 to 20 depend
   * on it, so inserting or reordering names shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "chname", "cid",
      "classify",
      "creatorId", "creatorName", "gender", "greating", "llmPompt", "modelName", "msgTotal",
      "pubStat",
      "review", "scope", "shortInfo", "status", "tagIds", "tagNames", "toFeature", "userTotal",
      "voice")

  /**
   * Shared by all ten String? properties; whatever it returns for a JSON null is stored unchanged.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  /**
   * Built from the primitive long class and used only for cid; a null result makes fromJson throw.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "cid")

  /**
   * Uses the boxed Long type, unlike longAdapter, because creatorId may be null.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "creatorId")

  /**
   * Serves all nine Int? properties, from gender through voice.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "gender")

  public override fun toJson(writer: JsonWriter, value_: CharacterCreatedResponse?): Unit {
    // Null is rejected here; callers that must write a null response wrap this adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("chname")
    stringAdapter.toJson(writer, value_.chname)
    writer.name("cid")
    longAdapter.toJson(writer, value_.cid)
    writer.name("classify")
    stringAdapter.toJson(writer, value_.classify)
    writer.name("creatorId")
    nullableLongAdapter.toJson(writer, value_.creatorId)
    writer.name("creatorName")
    stringAdapter.toJson(writer, value_.creatorName)
    writer.name("gender")
    nullableIntAdapter.toJson(writer, value_.gender)
    writer.name("greating")
    stringAdapter.toJson(writer, value_.greating)
    writer.name("llmPompt")
    stringAdapter.toJson(writer, value_.llmPompt)
    writer.name("modelName")
    stringAdapter.toJson(writer, value_.modelName)
    writer.name("msgTotal")
    nullableIntAdapter.toJson(writer, value_.msgTotal)
    writer.name("pubStat")
    nullableIntAdapter.toJson(writer, value_.pubStat)
    writer.name("review")
    nullableIntAdapter.toJson(writer, value_.review)
    writer.name("scope")
    nullableIntAdapter.toJson(writer, value_.scope)
    writer.name("shortInfo")
    stringAdapter.toJson(writer, value_.shortInfo)
    writer.name("status")
    nullableIntAdapter.toJson(writer, value_.status)
    writer.name("tagIds")
    stringAdapter.toJson(writer, value_.tagIds)
    writer.name("tagNames")
    stringAdapter.toJson(writer, value_.tagNames)
    writer.name("toFeature")
    nullableIntAdapter.toJson(writer, value_.toFeature)
    writer.name("userTotal")
    nullableIntAdapter.toJson(writer, value_.userTotal)
    writer.name("voice")
    nullableIntAdapter.toJson(writer, value_.voice)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): CharacterCreatedResponse {
    var avatar: String? = null
    var chname: String? = null
    // Held as Long? even though the property is Long, so an absent member stays null and can be
    // detected after the loop.
    var cid: Long? = null
    var classify: String? = null
    var creatorId: Long? = null
    var creatorName: String? = null
    var gender: Int? = null
    var greating: String? = null
    var llmPompt: String? = null
    var modelName: String? = null
    var msgTotal: Int? = null
    var pubStat: Int? = null
    var review: Int? = null
    var scope: Int? = null
    var shortInfo: String? = null
    var status: Int? = null
    var tagIds: String? = null
    var tagNames: String? = null
    var toFeature: Int? = null
    var userTotal: Int? = null
    var voice: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the member's index in options, for example 6 for "gender", or -1 for any name not
      // listed. If a member appears twice, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> avatar = stringAdapter.fromJson(reader)
        1 -> chname = stringAdapter.fromJson(reader)
        // An explicit "cid": null throws here, naming both the property and the JSON member,
        // rather than waiting for the missing check.
        2 -> cid = longAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("cid", "cid", reader)
        3 -> classify = stringAdapter.fromJson(reader)
        4 -> creatorId = nullableLongAdapter.fromJson(reader)
        5 -> creatorName = stringAdapter.fromJson(reader)
        6 -> gender = nullableIntAdapter.fromJson(reader)
        7 -> greating = stringAdapter.fromJson(reader)
        8 -> llmPompt = stringAdapter.fromJson(reader)
        9 -> modelName = stringAdapter.fromJson(reader)
        10 -> msgTotal = nullableIntAdapter.fromJson(reader)
        11 -> pubStat = nullableIntAdapter.fromJson(reader)
        12 -> review = nullableIntAdapter.fromJson(reader)
        13 -> scope = nullableIntAdapter.fromJson(reader)
        14 -> shortInfo = stringAdapter.fromJson(reader)
        15 -> status = nullableIntAdapter.fromJson(reader)
        16 -> tagIds = stringAdapter.fromJson(reader)
        17 -> tagNames = stringAdapter.fromJson(reader)
        18 -> toFeature = nullableIntAdapter.fromJson(reader)
        19 -> userTotal = nullableIntAdapter.fromJson(reader)
        20 -> voice = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and its whole value, nested or not, are both consumed so the loop stays
          // aligned on the next member.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only cid can fail here, with a missing-property error; every other absent member becomes
    // null.
    return CharacterCreatedResponse(
      avatar = avatar,
      chname = chname,
      cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
      classify = classify,
      creatorId = creatorId,
      creatorName = creatorName,
      gender = gender,
      greating = greating,
      llmPompt = llmPompt,
      modelName = modelName,
      msgTotal = msgTotal,
      pubStat = pubStat,
      review = review,
      scope = scope,
      shortInfo = shortInfo,
      status = status,
      tagIds = tagIds,
      tagNames = tagNames,
      toFeature = toFeature,
      userTotal = userTotal,
      voice = voice
    )
  }

  /**
   * Capacity 46 is exactly the length of "GeneratedJsonAdapter(CharacterCreatedResponse)": 21 + 24
   * + 1.
   */
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CharacterCreatedResponse").append(')')
  }
}
