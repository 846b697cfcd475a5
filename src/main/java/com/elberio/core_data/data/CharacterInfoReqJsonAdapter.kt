/*
 * Converts CharacterInfoReq to and from a JSON object whose only used key is "cid". Reading walks
 * the object's keys, skips unknown ones, keeps the last cid seen and fails if cid is null or
 * absent. Writing always emits exactly that one key.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CharacterInfoReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CharacterInfoReq>() {
  /**
   * selectName returns 0 for "cid" and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cid")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "cid")

  override fun fromJson(reader: JsonReader): CharacterInfoReq {
    var cid: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for cid fails here, inside the loop. An absent key is only caught
        // after the loop.
        0 -> cid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
      }
    }
    reader.endObject()
    // Reached with cid still null only when the key never appeared, which throws missingProperty.
    return CharacterInfoReq(
      cid = cid ?: throw Util.missingProperty("cid", "cid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CharacterInfoReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cid")
    longAdapter.toJson(writer, value_.cid)
    writer.endObject()
  }

  /**
   * 38 is the exact length: 21 for "GeneratedJsonAdapter(", 16 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(38) {
    append("GeneratedJsonAdapter(").append("CharacterInfoReq").append(')')
  }
}
