/*
 * Reads and writes CommentReportReq as a JSON object with "id" and "content". Parsing stores each
 * known field in a nullable local and skips unknown names with their values. It builds the object
 * only after the closing brace is consumed. The id must be present and non-null, while content may
 * be absent or null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class CommentReportReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CommentReportReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "content")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
      "id")

  private val contentAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "content")

  override fun fromJson(reader: JsonReader): CommentReportReq {
    var id: Long? = null
    var content: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // No null check here: a missing or null content leaves the local null, which the
          // constructor accepts.
          content = contentAdapter.fromJson(reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CommentReportReq(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        content = content
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommentReportReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    // content is written even when it is null, and the writer's serializeNulls setting decides
    // whether the pair appears in the output.
    writer.name("content")
    contentAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  override fun toString(): String {
    val text = "GeneratedJsonAdapter(CommentReportReq)"
    return text.toString()
  }
}
