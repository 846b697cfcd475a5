/*
 * Converts DlcQueryReq to and from a one-key JSON object. fromJson reads fid into a nullable
 * local, skips any other key, and fails if fid is null or absent. toJson writes fid back under the
 * same key.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DlcQueryReqJsonAdapter(
moshi: Moshi
) : JsonAdapter<DlcQueryReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fid")
  private val fidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "fid")

  override fun fromJson(reader: JsonReader): DlcQueryReq {
    var fid: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        // An explicit null fails here with unexpectedNull. A missing key is caught after the loop
        // by missingProperty, so the two cases raise different errors.
        0 -> fid = this.fidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fid", "fid",
            reader)
      }
    }
    reader.endObject()
    return DlcQueryReq(
        fid = fid ?: throw Util.missingProperty("fid", "fid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DlcQueryReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fid")
    this.fidAdapter.toJson(writer, value_.fid)
    writer.endObject()
  }

  /**
   * 33 is the exact length of GeneratedJsonAdapter(DlcQueryReq): 21 + 11 + 1.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("DlcQueryReq").append(')')
    }
}
