/*
 * Reads and writes MyInfoReq as a single-field JSON object in which uid is required and unknown
 * names are skipped.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class MyInfoReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyInfoReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uid")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "uid")

  override fun toString(): String = "GeneratedJsonAdapter(MyInfoReq)"

  override fun fromJson(reader: JsonReader): MyInfoReq {
    var uid: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for uid throws unexpectedNull at once.
        0 -> uid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent uid throws missingProperty, since there is no default to fall back on.
    return MyInfoReq(
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MyInfoReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uid")
    // uid is always written, as a primitive long.
    longAdapter.toJson(writer, value_.uid)
    writer.endObject()
  }
}
