/*
 * Converts MemoryBallFeedResponse to and from a JSON object holding one items array, leaving
 * element conversion to the list adapter Moshi builds for MemoryBallInfo.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MemoryBallFeedResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MemoryBallFeedResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  /**
   * The parameterized List<MemoryBallInfo> type makes Moshi return a collection adapter that
   * decodes each array element with MemoryBallInfo's adapter.
   */
  private val itemsAdapter: JsonAdapter<List<MemoryBallInfo>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, MemoryBallInfo::class.java), emptySet(),
      "items")

  override fun toString(): String = "GeneratedJsonAdapter(MemoryBallFeedResponse)"

  override fun fromJson(reader: JsonReader): MemoryBallFeedResponse {
    var items: List<MemoryBallInfo>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown fields are discarded here, so writing the result back with toJson drops them.
          reader.skipValue()
        }
        // An empty array yields an empty list; a null items value fails here, while a missing one
        // fails after endObject.
        0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items", reader)
        else -> {
        }
      }
    }
    reader.endObject()
    return MemoryBallFeedResponse(
            items ?: throw Util.missingProperty("items", "items", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value: MemoryBallFeedResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value.items)
    writer.endObject()
  }
}
