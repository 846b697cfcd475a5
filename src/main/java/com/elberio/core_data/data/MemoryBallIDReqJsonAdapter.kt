/*
 * Reads and writes MemoryBallIDReq as a JSON object containing only id, delegating the number to
 * Moshi's primitive long adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryBallIDReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MemoryBallIDReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  override fun toString(): String = "GeneratedJsonAdapter(MemoryBallIDReq)"

  override fun fromJson(reader: JsonReader): MemoryBallIDReq {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A JSON null throws here; a repeated id keeps the last value read.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    // With id absent the loop ends with it still null, so missingProperty is thrown after the
    // object is fully consumed.
    return MemoryBallIDReq(
            id ?: throw Util.missingProperty("id", "id", reader),
    )
  }

  /**
   * Output is always exactly {"id": value}; a null value is rejected rather than written as JSON
   * null.
   */
  override fun toJson(writer: JsonWriter, value: MemoryBallIDReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.endObject()
  }
}
