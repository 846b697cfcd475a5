/*
 * Reads and writes RendomInfoResponse as a JSON object. Its one known key, shortInfo, is handed to
 * the ShortInfo adapter obtained from the same Moshi instance, and all other keys are skipped.
 * Reading fails if shortInfo is absent or null, and writing throws on a null response.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RendomInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RendomInfoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("shortInfo")

  /**
   * The nested adapter is looked up once at construction and reused for every read and write.
   */
  private val shortInfoAdapter: JsonAdapter<ShortInfo> = moshi.adapter(ShortInfo::class.java,
      emptySet(), "shortInfo")

  override fun fromJson(reader: JsonReader): RendomInfoResponse {
    var shortInfo: ShortInfo? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> shortInfo = shortInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortInfo",
            "shortInfo", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RendomInfoResponse(
        shortInfo = shortInfo ?: throw Util.missingProperty("shortInfo", "shortInfo", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RendomInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("shortInfo")
    shortInfoAdapter.toJson(writer, value.shortInfo)
    writer.endObject()
  }

  /**
   * The capacity of 40 is the 21-character prefix, the 18-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RendomInfoResponse").append(')')
    }
}
