/*
 * Reads and writes MyInfo as JSON while tracking which constructor parameters were present, so the
 * Kotlin default for username applies when the key is missing. A bitmask records which parameters
 * were read. The result calls either the plain constructor or a cached reflective call to the
 * synthetic defaults constructor.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class MyInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MyInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("username")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "username")

  /**
   * Caches the defaults constructor after its first lookup; a race between threads only repeats
   * the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MyInfo>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MyInfo)"

  override fun fromJson(reader: JsonReader): MyInfo {
    var username: String? = null
    // All bits set means every defaulted parameter is still unread; bit 0 stands for username.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username",
              "username", reader)
          // Clear the bit of the parameter that was read
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With {"username":"a"}, bit 0 is cleared, giving -2, which equals (1 shl 0).inv(), so the
    // plain constructor runs; with {} the mask stays -1 and the reflective branch is taken.
    if (mask0 == (1 shl 0).inv()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MyInfo(
          username = username as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MyInfo> = this.constructorRef
          ?: MyInfo::class.java.getDeclaredConstructor(String::class.java,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
          }
      // Because bit 0 is still set in mask0, the synthetic constructor ignores the null username
      // and uses its default.
      return localConstructor.newInstance(
          username,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MyInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.endObject()
  }
}
