/*
 * Converts CommentLikesReq to and from a JSON object with one field, "ids", which holds a list of
 * longs. Reading hands "ids" to a list adapter obtained from the shared Moshi instance and skips
 * every other name together with its value. Writing always emits the list.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class CommentLikesReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentLikesReq>() {
  /**
   * Pre-encoded name table, so selectName returns 0 for "ids" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ids")

  private val idsAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "ids")

  override fun fromJson(reader: JsonReader): CommentLikesReq {
    var ids: List<Long>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for ids fails here instead of reaching the non-null property.
          ids = idsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ids", "ids", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "ids" never appeared, the local is still null and this throws, so an empty object {} is
    // rejected.
    return CommentLikesReq(
        ids = ids ?: throw Util.missingProperty("ids", "ids", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommentLikesReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ids")
    idsAdapter.toJson(writer, value_.ids)
    writer.endObject()
  }

  override fun toString(): String {
    val text = "GeneratedJsonAdapter(CommentLikesReq)"
    return text.toString()
  }
}
