/*
 * Moshi adapter for CommentLikeReq. fromJson requires id and treats type as optional. It uses the
 * primary constructor when type was present and otherwise the reflective default-argument
 * constructor, so that type's declared default applies. toJson always writes both keys.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentLikeReqJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentLikeReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val typeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "type")

  @Volatile
  private var constructorCache: Constructor<CommentLikeReq>? = null

  override fun fromJson(reader: JsonReader): CommentLikeReq {
    var id: Long? = null
    var type: Int? = 0

    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // id clears no mask bit; if the key never appears, missingProperty reports it when the
          // object is built.
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          mask0 = mask0 and 0b00000000000000000000000000000010.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // A mask with only bit 1 cleared means type was read. Otherwise the mask stays -1 and the
    // declared default is applied; for example, {"id":5} yields type =
    // CharSetStatusValue.Close.value.
    if (mask0 == 0b11111111111111111111111111111101.toInt()) {
      return CommentLikeReq(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type!!
      )
    }
    // Signature is long, int, the int mask and the marker type; it is cached after the first
    // reflective lookup.
    val localConstructor: Constructor<CommentLikeReq> = this.constructorCache ?:
        CommentLikeReq::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it }
    // The placeholder 0 passed for an absent type is replaced by the declared default because bit
    // 1 is still set.
    return localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        type,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommentLikeReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.endObject()
  }

  /**
   * Capacity 36 is the exact length of GeneratedJsonAdapter(CommentLikeReq).
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("CommentLikeReq").append(')') }
}
