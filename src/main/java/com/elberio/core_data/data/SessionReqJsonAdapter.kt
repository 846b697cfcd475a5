/*
 * Converts SessionReq to and from a JSON object with a single sessionid string, skipping any other
 * keys while reading.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SessionReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sessionid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "sessionid")

  override fun fromJson(reader: JsonReader): SessionReq {
    var sessionid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for sessionid throws here, while a missing key throws missingProperty when
          // the object is built.
          sessionid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionid", "sessionid", reader)
        }
      }
    }
    reader.endObject()
    return SessionReq(
      sessionid = sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader)
    )
  }

  /**
   * A null value throws instead of being written as JSON null; callers that need nulls wrap this
   * adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: SessionReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sessionid")
    stringAdapter.toJson(writer, value_.sessionid)
    writer.endObject()
  }

  /**
   * 32 is the exact result length: 21 for the prefix, 10 for SessionReq and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("SessionReq").append(')')
  }
}
