/*
 * Converts CommentsByIdReq to and from JSON while keeping the constructor's defaults for dnOffset,
 * upOffset, id, cfid and size. fromJson records in a bit mask which of those defaulted parameters
 * were actually read. If all were read, it calls the constructor directly; otherwise it passes the
 * mask to the default-argument constructor, which is found by reflection once and then cached.
 * toJson always writes all eight fields in declaration order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CommentsByIdReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentsByIdReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("cid", "mid", "dnOffset",
      "upOffset", "id", "cfid", "order", "size")

  /**
   * Shared by all six nullable Long fields, since they all need the same boxed, null-accepting
   * adapter.
   */
  private val cidAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "cid")

  private val orderAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
      emptySet(), "order")

  private val sizeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "size")

  override fun toString(): String {
    val text = "GeneratedJsonAdapter(CommentsByIdReq)"
    return text.toString()
  }

  @Volatile
  private var constructor: Constructor<CommentsByIdReq>? = null

  override fun fromJson(reader: JsonReader): CommentsByIdReq {
    var cid: Long? = null
    var mid: Long? = null
    var dnOffset: Long? = null
    var upOffset: Long? = null
    var id: Long? = null
    var cfid: Long? = null
    var order: Long? = null
    // Placeholder only: when size is absent, bit 7 stays set and the constructor substitutes 20
    // for this 0.
    var size: Int? = 0
    reader.beginObject()
    // All bits start set, which means "use the default". Reading a defaulted field clears its bit,
    // while bits 0, 1 and 6, for the parameters without defaults, are never cleared.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cid = cidAdapter.fromJson(reader)
        }
        1 -> {
          // mid has no default, so no mask bit changes, and an absent mid is passed as null.
          mid = cidAdapter.fromJson(reader)
        }
        2 -> {
          dnOffset = cidAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          upOffset = cidAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          id = cidAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 4).inv()
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          cfid = cidAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 5).inv()
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          order = orderAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
        }
        7 -> {
          size = sizeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size", reader)
          // $mask = $mask and (1 shl 7).inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff43 is -1 with bits 2, 3, 4, 5 and 7 (together 0xbc) cleared. That means every
    // defaulted field was present, so no defaults apply and size is non-null.
    if (mask0 == 0xffffff43.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return CommentsByIdReq(
          cid = cid,
          mid = mid,
          dnOffset = dnOffset,
          upOffset = upOffset,
          id = id,
          cfid = cfid,
          order = order ?: throw Util.missingProperty("order", "order", reader),
          size = size!!
      )
    }
    // The parameter types mirror the data class (six boxed Longs, a primitive long order and an
    // int size), followed by the int mask and the marker type.
    val localConstructor = this.constructor ?:
        CommentsByIdReq::class.java.getDeclaredConstructor(Long::class.javaObjectType,
            Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaObjectType,
            Long::class.javaObjectType, Long::class.javaObjectType, Long::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructor = it }
    // Example: if only cid, order and size are sent, mask0 is 0xffffff7f. Bits 2 to 5 stay set, so
    // dnOffset, upOffset, id and cfid take their default null.
    return localConstructor.newInstance(
        cid,
        mid,
        dnOffset,
        upOffset,
        id,
        cfid,
        order ?: throw Util.missingProperty("order", "order", reader),
        size,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommentsByIdReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cid")
    cidAdapter.toJson(writer, value_.cid)
    writer.name("mid")
    cidAdapter.toJson(writer, value_.mid)
    writer.name("dnOffset")
    cidAdapter.toJson(writer, value_.dnOffset)
    writer.name("upOffset")
    cidAdapter.toJson(writer, value_.upOffset)
    writer.name("id")
    cidAdapter.toJson(writer, value_.id)
    writer.name("cfid")
    cidAdapter.toJson(writer, value_.cfid)
    writer.name("order")
    orderAdapter.toJson(writer, value_.order)
    writer.name("size")
    sizeAdapter.toJson(writer, value_.size)
    writer.endObject()
  }
}
