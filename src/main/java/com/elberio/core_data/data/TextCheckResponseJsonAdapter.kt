/*
 * Converts TextCheckResponse to and from a JSON object with one boolean key, "check". fromJson
 * loops over the keys, reads "check" through a primitive boolean adapter and ignores other keys.
 * It requires "check" to be present and non-null. toJson emits only that key.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TextCheckResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TextCheckResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("check")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.javaPrimitiveType,
      emptySet(), "check")

  override fun fromJson(reader: JsonReader): TextCheckResponse {
    reader.beginObject()
    // Nullable holder, so that a missing key can be told apart from false once the loop ends.
    var check: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> check = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("check", "check",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TextCheckResponse(
        check = check ?: throw Util.missingProperty("check", "check", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TextCheckResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("check")
    booleanAdapter.toJson(writer, value.check)
    writer.endObject()
  }

  /**
   * 39 = 21 + 17 + 1, the length of the appended text.
   */
  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(").append("TextCheckResponse").append(')')
  }
}
