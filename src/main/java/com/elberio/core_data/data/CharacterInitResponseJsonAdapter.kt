/*
 * Reads and writes CharacterInitResponse as a JSON object with the single key cid, using a Long
 * adapter taken from Moshi at construction. fromJson skips any other key with its value, and
 * toJson writes only cid.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CharacterInitResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CharacterInitResponse>() {
  /**
   * selectName returns 0 for cid and -1 for every other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cid")
  private val cidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "cid")
  public override fun fromJson(reader: JsonReader): CharacterInitResponse {
    var cid: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cid = cidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A response with no cid key, such as {}, throws here after endObject instead of using zero.
    return CharacterInitResponse(
        cid = cid ?: throw Util.missingProperty("cid", "cid", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: CharacterInitResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cid")
    cidAdapter.toJson(writer, value.cid)
    writer.endObject()
  }

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("CharacterInitResponse").append(')')
  }
}
