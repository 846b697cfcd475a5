/*
 * Reads and writes ReportReq with Moshi, keeping the class's constructor defaults for keys absent
 * from the JSON. fromJson records in a bit mask which of the four keys were seen. When all four
 * were seen it calls the ordinary constructor. Otherwise it calls Kotlin's defaults-aware
 * constructor through reflection and passes the mask, so each unseen parameter takes its declared
 * default.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ReportReqJsonAdapter(moshi: Moshi) : JsonAdapter<ReportReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cid", "mid", "content", "uid")

  /**
   * Uses the boxed Long type, so JSON null is accepted for both cid and uid.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "cid")

  private val midAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "mid")

  private val contentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  @Volatile
  private var constructor: Constructor<ReportReq>? = null

  override fun fromJson(reader: JsonReader): ReportReq {
    var cid: Long? = null
    var mid: String? = null
    var content: String? = null
    var uid: Long? = null
    // Bit set for each parameter that still needs its default value
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cid = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          mid = midAdapter.fromJson(reader)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          // Only content rejects an explicit null, because its property type is non-null.
          content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
              reader)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          uid = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seen keys clear bits 0 to 3, so all four present leaves 0xfffffff0. An object with only
    // content gives 0xfffffffb and takes the reflective path, where cid, mid and uid fall back to
    // their defaults.
    return if (mask0 == 0xfffffff0.toInt()) {
      ReportReq(
          cid = cid,
          mid = mid,
          content = content as String,
          uid = uid
      )
    } else {
      // The constructor is cached in the volatile field. Concurrent first calls may each look it
      // up, and later calls reuse whichever was stored.
      val localConstructor: Constructor<ReportReq> = this.constructor ?:
          ReportReq::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
      // The trailing null fills the marker parameter, and an absent content's null is replaced by
      // its declared default.
      localConstructor.newInstance(
          cid,
          mid,
          content,
          uid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ReportReq?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cid")
    longAdapter.toJson(writer, value.cid)
    writer.name("mid")
    midAdapter.toJson(writer, value.mid)
    writer.name("content")
    contentAdapter.toJson(writer, value.content)
    writer.name("uid")
    longAdapter.toJson(writer, value.uid)
    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("ReportReq").append(')')
    }
}
