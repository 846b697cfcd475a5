/*
 * Reads and writes OnStartReq as a JSON object with the string fields "platform" and "version",
 * using Moshi's streaming reader and writer. fromJson clears one bit of a mask for each field it
 * reads. When both fields are present it calls the plain constructor. Otherwise it looks up the
 * mask-taking constructor once, caches it, and passes the mask so that absent fields get their
 * defaults. toJson writes both names, in a fixed order, through the one String adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OnStartReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnStartReq>() {
  /**
   * The position in this list is what selectName returns: 0 for platform and 1 for version; any
   * other name returns -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform", "version")

  private val platformAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platform")

  /**
   * Filled the first time a field is absent. Volatile, so other threads see the cached value; a
   * race between threads only repeats the reflective lookup.
   */
  @Volatile
  private var constructorRef: Constructor<OnStartReq>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("OnStartReq").append(')') }

  override fun fromJson(reader: JsonReader): OnStartReq {
    var platform: String? = null
    var version: String? = null
    // Every bit starts set, and bit n is cleared once field n has been read. With both fields
    // read, the mask is 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          platform = platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          version = platformAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This matches only when bits 0 and 1 are both cleared. For example, JSON with only platform
    // leaves 0xfffffffe and takes the else branch.
    return if (mask0 == 0xfffffffc.toInt()) {
      OnStartReq(
        platform = platform as String,
        version = version as String
      )
    } else {
      val localConstructor: Constructor<OnStartReq> = this.constructorRef ?:
          OnStartReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The trailing null fills the marker parameter, and each bit still set in mask0 tells the
      // constructor to use that argument's default.
      localConstructor.newInstance(
          platform,
          version,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OnStartReq?) {
    // A null value is rejected here unless the caller wraps this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("platform")
    platformAdapter.toJson(writer, value_.platform)
    writer.name("version")
    platformAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
