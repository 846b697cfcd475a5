/*
 * Reads and writes MemoryBallFeedReq as a two-field JSON object through Moshi, with both cid and
 * orderBy required and unknown names skipped.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryBallFeedReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MemoryBallFeedReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cid", "orderBy")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "cid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "orderBy")

  override fun toString(): String = "GeneratedJsonAdapter(MemoryBallFeedReq)"

  override fun fromJson(reader: JsonReader): MemoryBallFeedReq {
    var cid: Long? = null
    var orderBy: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null fails immediately with the field name; a repeated name keeps its last value.
        0 -> cid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
        1 -> orderBy = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orderBy", "orderBy", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // Missing fields are detected only after the whole object is consumed; arguments evaluate left
    // to right, so when both are absent the error names cid.
    return MemoryBallFeedReq(
            cid ?: throw Util.missingProperty("cid", "cid", reader),
            orderBy ?: throw Util.missingProperty("orderBy", "orderBy", reader)
    )
  }

  /**
   * Names are written in declaration order, cid then orderBy, each through its shared primitive
   * adapter.
   */
  override fun toJson(writer: JsonWriter, value: MemoryBallFeedReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("cid")
    longAdapter.toJson(writer, value.cid)
    writer.name("orderBy")
    intAdapter.toJson(writer, value.orderBy)
    writer.endObject()
  }
}
