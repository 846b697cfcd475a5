/*
 * Converts FakerBaseResponse to and from a JSON object for Moshi, using one shared Int adapter for
 * code and total plus list and string adapters for data and status. Reading collects each known
 * key into a nullable local, skips unknown keys, and builds the object only once the whole object
 * has been consumed. Writing emits the four keys in a fixed order.
 */
package com.norvonor.httplib.beans

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class FakerBaseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FakerBaseResponse>() {
  /**
   * The order of names sets the indices selectName returns: 0 code, 1 data, 2 status, 3 total, and
   * -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "data", "status", "total")
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
      "code")
  private val listOfAnyAdapter: JsonAdapter<List<Any>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Any::class.java), emptySet(), "data")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

  override fun fromJson(reader: JsonReader): FakerBaseResponse {
    var code: Int? = null
    var data_: List<Any>? = null
    var status: String? = null
    var total: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // An explicit JSON null throws at once, while an absent key is only detected after
      // endObject; a repeated key overwrites the earlier value, so the last one wins.
      when (reader.selectName(options)) {
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> data_ = listOfAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
        2 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
        3 -> total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any key missing from the input throws here, so a partly filled object is never returned.
    return FakerBaseResponse(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        total = total ?: throw Util.missingProperty("total", "total", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FakerBaseResponse?) {
    // Null is rejected instead of being written as JSON null, so nullable values need the nullSafe
    // wrapper.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("data")
    listOfAnyAdapter.toJson(writer, value_.data)
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("total")
    intAdapter.toJson(writer, value_.total)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(${"FakerBaseResponse"})"
}
