/*
 * Converts MemoryBallCreateResponse to and from JSON through Moshi. fromJson reads names in any
 * order and records in mask0 which defaulted fields arrived. If all of them did, it calls the
 * constructor directly; otherwise it calls the Kotlin synthetic defaults constructor, found by
 * reflection and cached in constructorRef. toJson writes all five fields in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryBallCreateResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MemoryBallCreateResponse>() {
  /**
   * Indexes here select the when branches in fromJson: avatar 0, id 1, prompt 2, ctime 3, utime 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar",
      "id", "prompt", "ctime", "utime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

  /**
   * Written without a lock, so concurrent first calls may each look up and store the constructor.
   */
  @Volatile
  private var constructorRef: Constructor<MemoryBallCreateResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MemoryBallCreateResponse)"

  override fun fromJson(reader: JsonReader): MemoryBallCreateResponse {
    var id: Long? = null
    var avatar: String? = null
    var prompt: String? = null
    var ctime: Long = 0L
    var utime: Long = 0L
    // Bits start set; reading a field clears its parameter's bit, and bits left set tell the
    // synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // id has no default, so bit 1 is never cleared; a repeated name overwrites the earlier
        // value.
        1 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        2 -> {
          mask0 = mask0 and 0xfffffffb.toInt()
          prompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prompt", "prompt", reader)
        }
        3 -> {
          // ctime
          mask0 = mask0 and 0xfffffff7.toInt()
          ctime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctime", "ctime", reader)
        }
        4 -> {
          // utime
          mask0 = mask0 and 0xffffffef.toInt()
          utime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("utime", "utime", reader)
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffe2 has only bits 0, 2, 3 and 4 cleared; reading just id and avatar leaves
    // 0xfffffffe, so the reflective branch runs and prompt, ctime and utime take their defaults.
    if (mask0 == 0xffffffe2.toInt()) {
      id
          ?: throw Util.missingProperty("id",
              "id", reader)
      // All parameters present, invoke the constructor.
      @Suppress("UNCHECKED_CAST")
      return MemoryBallCreateResponse(
          avatar = avatar!!,
          id = id,
          prompt = prompt!!,
          ctime = ctime,
          utime = utime,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MemoryBallCreateResponse> = this.constructorRef
              ?: MemoryBallCreateResponse::class.java.getDeclaredConstructor(
                      String::class.java, Long::class.javaPrimitiveType, String::class.java,
                      Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
      // id is checked here too, since its primitive long parameter cannot take null; mask0 and a
      // null marker follow the five values.
      return localConstructor.newInstance(
              avatar,
              id
                      ?: throw Util.missingProperty("id", "id", reader),
              prompt,
              ctime,
              utime,
              mask0,
              null)
    }
  }

  override fun toJson(writer: JsonWriter, value: MemoryBallCreateResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("avatar")
    stringAdapter.toJson(writer, value.avatar)
    writer.name("id")
    longAdapter.toJson(writer, value.id)
    writer.name("prompt")
    stringAdapter.toJson(writer, value.prompt)
    writer.name("ctime")
    longAdapter.toJson(writer, value.ctime)
    writer.name("utime")
    longAdapter.toJson(writer, value.utime)
    writer.endObject()
  }
}
