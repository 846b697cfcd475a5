/*
 * Converts MyCreatedReq to and from a JSON object holding a single onlyId number. fromJson uses no
 * bitmask or reflective constructor and calls MyCreatedReq directly, so onlyId is required.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MyCreatedReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MyCreatedReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("onlyId")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "onlyId")

  override fun fromJson(reader: JsonReader): MyCreatedReq {
    var onlyId: Int? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for onlyId throws here, and if the key repeats, the last value wins.
            onlyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onlyId", "onlyId",
                reader)
          }
        -1 -> {
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // An object without onlyId, such as {}, fails with missingProperty rather than yielding a
    // default.
    return MyCreatedReq(
        onlyId = onlyId ?: throw Util.missingProperty("onlyId", "onlyId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MyCreatedReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("onlyId")
    intAdapter.toJson(writer, value_.onlyId)
    writer.endObject()
  }

  /**
   * Capacity 34 is 21 for "GeneratedJsonAdapter(", 12 for "MyCreatedReq" and 1 for ")".
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MyCreatedReq").append(')') }
}
