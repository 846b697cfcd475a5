/*
 * Converts TimberWeight to and from a JSON object with keys "id", "weight", "showName" and
 * "vocieName". fromJson collects each field into a nullable local, skips unknown keys and then
 * builds the object. "id", "showName" and "vocieName" are required, while a missing "weight"
 * becomes 100. toJson always writes all four keys, so a default weight is written out explicitly.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimberWeightJsonAdapter(moshi: Moshi) : JsonAdapter<TimberWeight>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "weight", "showName",
      "vocieName")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val weightAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType,
      emptySet(), "weight")

  /**
   * One String adapter serves both showName and vocieName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "showName")

  override fun fromJson(reader: JsonReader): TimberWeight {
    reader.beginObject()
    var id: Long? = null
    var weight: Int? = null
    var showName: String? = null
    var voiceName: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // A missing weight is fine, but an explicit JSON null for it still throws instead of
        // taking the default of 100.
        1 -> weight = weightAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weight", "weight",
            reader)
        2 -> showName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showName",
            "showName", reader)
        // The key "vocieName" is read into the local voiceName and passed back as the vocieName
        // property.
        3 -> voiceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vocieName",
            "vocieName", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"id":7,"showName":"a","vocieName":"b"} this yields weight 100; a missing id or name
    // throws instead.
    return TimberWeight(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        weight = weight ?: 100,
        showName = showName ?: throw Util.missingProperty("showName", "showName", reader),
        vocieName = voiceName ?: throw Util.missingProperty("vocieName", "vocieName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TimberWeight?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("weight")
    weightAdapter.toJson(writer, value.weight)
    writer.name("showName")
    stringAdapter.toJson(writer, value.showName)
    writer.name("vocieName")
    stringAdapter.toJson(writer, value.vocieName)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
    append("GeneratedJsonAdapter(").append("TimberWeight").append(')')
  }
}
