/*
 * Reads and writes VoiceMixResponse as a JSON object with the keys cid and setting, both required
 * and non-null. When reading, each known value is collected into a local, unknown keys are
 * skipped, and the response is built after the object closes. When writing, cid is emitted first
 * and then setting.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VoiceMixResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VoiceMixResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cid", "setting")

  private val cidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "cid")

  private val settingAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "setting")

  override fun fromJson(reader: JsonReader): VoiceMixResponse {
    var cid: Long? = null
    var setting: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here fails immediately with unexpectedNull, and a repeated key overwrites
        // the earlier value.
        0 -> cid = cidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
        1 -> setting = settingAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("setting", "setting", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared throws missingProperty, with cid checked before setting.
    return VoiceMixResponse(
        cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
        setting = setting ?: throw Util.missingProperty("setting", "setting", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: VoiceMixResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cid")
    cidAdapter.toJson(writer, value.cid)
    writer.name("setting")
    settingAdapter.toJson(writer, value.setting)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VoiceMixResponse").append(')') }
}
