/*
 * Converts Voice objects to and from a JSON object with the keys id, platform, showName and
 * vocieName. When reading, each key is matched against a fixed option list and decoded with a Long
 * or String adapter into a local, and Voice is built only after the object closes. When writing,
 * all four keys are emitted in that order. All four fields are required and non-null, and the one
 * String adapter serves all three text fields.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class VoiceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Voice>() {
  /**
   * The option order fixes the indexes that fromJson switches on: 0 is id, 1 is platform, 2 is
   * showName and 3 is vocieName.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "platform", "showName",
      "vocieName")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "id")

  private val platformAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platform")

  override fun fromJson(reader: JsonReader): Voice {
    var id: Long? = null
    var platform: String? = null
    var showName: String? = null
    var vocieName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any known key fails at once with unexpectedNull, while a key
        // that never appears fails later with missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> platform = platformAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("platform", "platform", reader)
        2 -> showName = platformAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("showName", "showName", reader)
        3 -> vocieName = platformAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("vocieName", "vocieName", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, its last value wins. Missing keys are checked in declared order, so an
    // object lacking both id and platform reports id.
    return Voice(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        showName = showName ?: throw Util.missingProperty("showName", "showName", reader),
        vocieName = vocieName ?: throw Util.missingProperty("vocieName", "vocieName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Voice?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("platform")
    platformAdapter.toJson(writer, value.platform)
    writer.name("showName")
    platformAdapter.toJson(writer, value.showName)
    writer.name("vocieName")
    platformAdapter.toJson(writer, value.vocieName)
    writer.endObject()
  }

  override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("Voice").append(')') }
}
