/*
 * Converts CharTag values to and from a JSON object with the string members "key" and "name",
 * sharing one String adapter from Moshi for both. Writing emits both members in a fixed order.
 * Reading accepts them in any order and skips members it does not know. It throws when either
 * member is null or absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class CharTagJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CharTag>() {
  /**
   * Position in this list is the index selectName returns, so "key" selects branch 0 and "name"
   * selects branch 1 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "name")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  public override fun toJson(writer: JsonWriter, value_: CharTag?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): CharTag {
    var key: String? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either member throws at once instead of being kept.
        0 -> key = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("key", "key", reader)
        1 -> name = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("name", "name", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CharTag(
      key = key ?: throw Util.missingProperty("key", "key", reader),
      name = name ?: throw Util.missingProperty("name", "name", reader)
    )
  }

  /**
   * Capacity 29 is the exact length of "GeneratedJsonAdapter(CharTag)": 21 + 7 + 1.
   */
  public override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("CharTag").append(')')
  }
}
