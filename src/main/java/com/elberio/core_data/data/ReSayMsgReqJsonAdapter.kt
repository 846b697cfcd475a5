/*
 * Converts between JSON objects and ReSayMsgReq values with Moshi, handling three required string
 * fields: mid, post and sessionid. fromJson stores each value in a local as its key is read and
 * builds the result only after endObject. Because of that, key order does not matter and a
 * repeated key keeps its last value.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReSayMsgReqJsonAdapter(moshi: Moshi) : JsonAdapter<ReSayMsgReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("mid", "post", "sessionid")

  /**
   * A single String adapter serves all three fields because they share one type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "mid")

  override fun fromJson(reader: JsonReader): ReSayMsgReq {
    var mid: String? = null
    var post: String? = null
    var sessionid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null in any of the three fields throws at once, naming the field and
        // the reader's path.
        0 -> mid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
        1 -> post = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("post", "post",
            reader)
        2 -> sessionid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionid",
            "sessionid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Fields are checked in argument order, so {"mid":"a","post":"b"} fails on sessionid.
    return ReSayMsgReq(
        mid = mid ?: throw Util.missingProperty("mid", "mid", reader),
        post = post ?: throw Util.missingProperty("post", "post", reader),
        sessionid = sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ReSayMsgReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("mid")
    stringAdapter.toJson(writer, value.mid)
    writer.name("post")
    stringAdapter.toJson(writer, value.post)
    writer.name("sessionid")
    stringAdapter.toJson(writer, value.sessionid)
    writer.endObject()
  }

  /**
   * The capacity of 33 is the 21-character prefix, the 11-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ReSayMsgReq").append(')')
    }
}
