/*
 * Converts DlcResult to and from a one-key JSON object. fromJson reads cid into a nullable local,
 * skips other keys, and fails if cid is null or absent. toJson writes cid back under the same key.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DlcResultJsonAdapter(
moshi: Moshi
) : JsonAdapter<DlcResult>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cid")
  private val cidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "cid")

  override fun fromJson(reader: JsonReader): DlcResult {
    var cid: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }

        // An explicit null fails here with unexpectedNull. An absent key is reported after the
        // loop by missingProperty instead.
        0 -> cid = this.cidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
      }
    }
    reader.endObject()
    return DlcResult(
        cid = cid ?: throw Util.missingProperty("cid", "cid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: DlcResult?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cid")
    this.cidAdapter.toJson(writer, value_.cid)
    writer.endObject()
  }

  /**
   * 31 is the exact length of GeneratedJsonAdapter(DlcResult): 21 + 9 + 1.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("DlcResult").append(')')
    }
}
