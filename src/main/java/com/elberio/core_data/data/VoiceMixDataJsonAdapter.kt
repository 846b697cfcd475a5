/*
 * Reads and writes VoiceMixData as a JSON object with one optional ttsid key. A bit mask records
 * whether ttsid appeared. If it did, the plain constructor runs; otherwise a cached reflective
 * constructor is called so that the class's declared default applies.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VoiceMixDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VoiceMixData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ttsid")

  private val ttsidAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "ttsid")

  @Volatile
  private var constructorRef: Constructor<VoiceMixData>? = null

  override fun fromJson(reader: JsonReader): VoiceMixData {
    var ttsid: Long? = null
    // Starts at -1, meaning nothing has been seen yet; clearing bit 0 marks ttsid as present.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          ttsid = ttsidAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: when "ttsid" is present, mask0 goes from -1 to 0xfffffffe and the direct
    // constructor is used. An explicit JSON null still counts as present.
    if (mask0 == 0xfffffffe.toInt()) {
      return VoiceMixData(
          ttsid = ttsid
      )
    }
    // The constructor is looked up once and reused. Concurrent callers may each look it up, but
    // they store the same constructor.
    val constructor = constructorRef ?:
        VoiceMixData::class.java.getDeclaredConstructor(Long::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // Passes mask0 with bit 0 still set, which tells the defaults constructor to substitute
    // ttsid's default. The trailing null fills the marker parameter.
    return constructor.newInstance(
        ttsid,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: VoiceMixData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ttsid")
    ttsidAdapter.toJson(writer, value.ttsid)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VoiceMixData").append(')')
      }
}
