/*
 * Reads and writes MyCreatedResponseItem as a JSON object. fromJson matches each name against
 * options and stores its value in a local through one of four typed adapters. It builds the item
 * only after the object closes. toJson writes all eleven names in one fixed order. The adapters
 * are created once per instance and shared by every field of the same type.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class MyCreatedResponseItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyCreatedResponseItem>() {
  /**
   * The position of each name here is the index selectName returns, so the when branches in
   * fromJson must keep this order; for example "cid" maps to 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar",
      "chname", "cid", "classify", "gender", "msgTotal", "greating", "shortInfo", "oneInfo",
      "pubStat", "scope")

  /**
   * One nullable String adapter serves all seven text fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  /**
   * Primitive long adapter, used only for cid.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "cid")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "gender")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "msgTotal")

  override fun toString(): String = "GeneratedJsonAdapter(MyCreatedResponseItem)"

  override fun fromJson(reader: JsonReader): MyCreatedResponseItem {
    var avatar: String? = null
    var chname: String? = null
    // Held as Long? so that an absent cid can be told apart from one that was read.
    var cid: Long? = null
    var classify: String? = null
    var gender: Int? = null
    var msgTotal: Long? = null
    var greating: String? = null
    var shortInfo: String? = null
    var oneInfo: String? = null
    var pubStat: Int? = null
    var scope: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> avatar = stringAdapter.fromJson(reader)
        1 -> chname = stringAdapter.fromJson(reader)
        // An explicit JSON null for cid fails here with unexpectedNull, while a missing key fails
        // later, at construction, with missingProperty.
        2 -> cid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid",
            "cid", reader)
        3 -> classify = stringAdapter.fromJson(reader)
        4 -> gender = nullableIntAdapter.fromJson(reader)
        5 -> msgTotal = nullableLongAdapter.fromJson(reader)
        6 -> greating = stringAdapter.fromJson(reader)
        7 -> shortInfo = stringAdapter.fromJson(reader)
        8 -> oneInfo = stringAdapter.fromJson(reader)
        9 -> pubStat = nullableIntAdapter.fromJson(reader)
        10 -> scope = nullableIntAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Names not in options are dropped together with their values, so extra fields do not
          // break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Every field except cid stays null when its key was absent.
    return MyCreatedResponseItem(
        avatar = avatar,
        chname = chname,
        cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
        classify = classify,
        gender = gender,
        msgTotal = msgTotal,
        greating = greating,
        shortInfo = shortInfo,
        oneInfo = oneInfo,
        pubStat = pubStat,
        scope = scope
    )
  }

  override fun toJson(writer: JsonWriter, value_: MyCreatedResponseItem?) {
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
    writer.name("gender")
    nullableIntAdapter.toJson(writer, value_.gender)
    writer.name("msgTotal")
    nullableLongAdapter.toJson(writer, value_.msgTotal)
    writer.name("greating")
    stringAdapter.toJson(writer, value_.greating)
    writer.name("shortInfo")
    stringAdapter.toJson(writer, value_.shortInfo)
    writer.name("oneInfo")
    stringAdapter.toJson(writer, value_.oneInfo)
    writer.name("pubStat")
    nullableIntAdapter.toJson(writer, value_.pubStat)
    writer.name("scope")
    nullableIntAdapter.toJson(writer, value_.scope)
    writer.endObject()
  }
}
