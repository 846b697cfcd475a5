/*
 * Converts MemoryBallUpdateReq to and from JSON objects with Moshi. fromJson decodes each known
 * key with a shared per-type adapter and clears one bitmask bit for each optional field it sees.
 * The mask then picks either the plain constructor or a cached reflective one that fills in
 * defaults. toJson writes all five keys in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryBallUpdateReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MemoryBallUpdateReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "scope", "title", "finish",
      "avatar")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "scope")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "title")

  @Volatile
  private var constructorRef: Constructor<MemoryBallUpdateReq>? = null

  override fun fromJson(reader: JsonReader): MemoryBallUpdateReq {
    // A set bit means "use the Kotlin default". Bits 1 to 4 stand for scope, title, finish and
    // avatar, and id gets no bit because it has no default.
    var mask0 = -1
    var id: Long? = null
    var scope: Int? = null
    var title: String? = null
    var finish: Int? = null
    var avatar: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id throws here, while an absent id throws missingProperty
        // after the loop.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          scope = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          title = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          finish = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe1 is -1 with bits 1 to 4 cleared, so it means all four optional keys appeared. For
    // {"id":5,"title":"a"} only bit 2 clears, giving 0xfffffffb, and the else branch lets the
    // constructor default the other three.
    if (mask0 == 0xffffffe1.toInt()) {
      return MemoryBallUpdateReq(id = id ?: throw Util.missingProperty("id", "id", reader), scope =
          scope, title = title, finish = finish, avatar = avatar)
    } else {
      // The synthetic constructor takes the five values, the mask and a marker. It is looked up
      // once and kept in the volatile constructorRef for later calls.
      val localConstructor: Constructor<MemoryBallUpdateReq> = this.constructorRef ?:
      MemoryBallUpdateReq::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          scope,
          title,
          finish,
          avatar,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MemoryBallUpdateReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("scope")
    nullableIntAdapter.toJson(writer, value_.scope)
    writer.name("title")
    nullableStringAdapter.toJson(writer, value_.title)
    writer.name("finish")
    nullableIntAdapter.toJson(writer, value_.finish)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.endObject()
  }

  /**
   * Capacity 41 is 21 for "GeneratedJsonAdapter(", 19 for the class name and 1 for ")".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("MemoryBallUpdateReq").append(')') }
}
