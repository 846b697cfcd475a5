/*
 * Maps CommentTopReq to and from a two-field JSON object. fromJson reads names in any order, keeps
 * the last value seen for a repeated name and ignores unknown names. It constructs the result only
 * after endObject. Both fields are mandatory: a missing key throws missingProperty and a JSON null
 * throws unexpectedNull.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CommentTopReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentTopReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "type")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
      "id")

  /**
   * Primitive int adapter, so a fractional number such as 1.5 makes reading fail rather than being
   * truncated.
   */
  private val typeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "type")

  override fun fromJson(reader: JsonReader): CommentTopReq {
    var id: Long? = null
    var type: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          type = typeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For {"type":2}, the id check fires first because the argument expressions are evaluated in
    // order.
    return CommentTopReq(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommentTopReq?) {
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

  override fun toString(): String {
    val text = "GeneratedJsonAdapter(CommentTopReq)"
    return text.toString()
  }
}
