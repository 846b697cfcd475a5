/*
 * Converts a CommentIDReq to and from a JSON object with a single "id" field, using Moshi's
 * adapter for primitive long. fromJson matches keys by their index in options and skips unknown
 * keys, then requires id to be set; toJson writes that one field.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CommentIDReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentIDReq>() {
  /**
   * Index 0 here is the "id" name; the when branch 0 in fromJson relies on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  public override fun fromJson(reader: JsonReader): CommentIDReq {
    var id: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for "id" throws here instead of leaving id unset.
            id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If the object never contained "id", missingProperty throws here after the object has been
    // closed.
    return CommentIDReq(
        id = id ?: throw Util.missingProperty("id", "id", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: CommentIDReq?) {
    // Only non-null values are written; nullable fields need the adapter wrapped in nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.endObject()
  }

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("CommentIDReq").append(')') }
}
