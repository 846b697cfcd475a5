/*
 * Converts TTSVoiceMixReq to and from a JSON object with two string keys, "text" and "setting".
 * fromJson walks the object's keys and matches each against options. It reads matched values
 * through one shared String adapter and builds the request only if both fields were seen. toJson
 * writes the two fields back in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TTSVoiceMixReqJsonAdapter(moshi: Moshi) : JsonAdapter<TTSVoiceMixReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text", "setting")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "text")

  override fun fromJson(reader: JsonReader): TTSVoiceMixReq {
    reader.beginObject()
    var text: String? = null
    var setting: String? = null
    while (reader.hasNext()) {
      // selectName gives 0 for "text", 1 for "setting" and -1 for any other key; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        1 -> setting = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setting",
            "setting", reader)
        -1 -> {
          // Both the name and the value of an unknown key are skipped, so extra fields never fail
          // the parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return TTSVoiceMixReq(
        text = text ?: throw Util.missingProperty("text", "text", reader),
        setting = setting ?: throw Util.missingProperty("setting", "setting", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TTSVoiceMixReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("setting")
    stringAdapter.toJson(writer, value.setting)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
    append("GeneratedJsonAdapter(").append("TTSVoiceMixReq").append(')')
  }
}
