/*
 * Reads and writes VoiceMixReq as a JSON object with the keys cid and ttsid. cid is required and
 * may not be null. ttsid is optional, and bit 1 of a mask tracks whether it appeared. If ttsid
 * appears, the plain constructor runs; otherwise a cached reflective defaults constructor fills it
 * in.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VoiceMixReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VoiceMixReq>() {
  /**
   * Index 0 is cid and index 1 is ttsid, and ttsid's mask bit matches its index.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cid", "ttsid")

  private val cidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "cid")

  private val ttsidAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "ttsid")

  @Volatile
  private var constructorRef: Constructor<VoiceMixReq>? = null

  override fun fromJson(reader: JsonReader): VoiceMixReq {
    var cid: Long? = null
    var ttsid: Long? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for cid throws at once, while a null for ttsid is accepted and stored.
          cid = cidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
        }
        1 -> {
          ttsid = ttsidAdapter.fromJson(reader)
          // Clears bit 1, so mask0 becomes 0xfffffffd once ttsid appears.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffd.toInt()) {
      return VoiceMixReq(
          cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
          ttsid = ttsid
      )
    }
    // The parameter types here must match the order of the arguments passed to newInstance below:
    // cid, ttsid, mask, marker.
    val constructor = constructorRef ?:
        VoiceMixReq::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Long::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // A missing cid still throws here, so the defaults path can fill in only ttsid.
    return constructor.newInstance(
        cid ?: throw Util.missingProperty("cid", "cid", reader),
        ttsid,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: VoiceMixReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cid")
    cidAdapter.toJson(writer, value.cid)
    writer.name("ttsid")
    ttsidAdapter.toJson(writer, value.ttsid)
    writer.endObject()
  }

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VoiceMixReq").append(')') }
}
