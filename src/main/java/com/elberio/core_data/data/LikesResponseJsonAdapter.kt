/*
 * Converts LikesResponse to and from a JSON object whose only known key is "likes", passing the
 * array to a List<Like> adapter built from the Moshi instance. Unknown keys are skipped on read,
 * and a missing or null "likes" throws because the field has no default.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class LikesResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LikesResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("likes")

  private val likesAdapter: JsonAdapter<List<Like>> = moshi.adapter<List<Like>>(Types.newParameterizedType(List::class.java,
      Like::class.java), emptySet(), "likes")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LikesResponse").append(')') }

  override fun fromJson(reader: JsonReader): LikesResponse {
    var likes: List<Like>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          likes = likesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes", "likes",
              reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An absent key arrives here as null and throws; a JSON null was already rejected when it was
    // read.
    return LikesResponse(likes ?: throw Util.missingProperty("likes", "likes", reader))
  }

  override fun toJson(writer: JsonWriter, value_: LikesResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("likes")
    likesAdapter.toJson(writer, value_.likes)
    writer.endObject()
  }
}
