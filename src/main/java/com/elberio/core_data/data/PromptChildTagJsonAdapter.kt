/*
 * Converts PromptChildTag to and from a JSON object with the names cname, fid, id and key.
 * fromJson fills nullable locals and rejects explicit JSON nulls. Only key is tracked in the bit
 * mask, because it alone has a default. Required fields that are still missing at the end throw a
 * missing-property error on either construction path. toJson writes all four fields in declaration
 * order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromptChildTagJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromptChildTag>() {
  /**
   * selectName returns 0 for cname, 1 for fid, 2 for id and 3 for key, and -1 for any unlisted
   * name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cname", "fid", "id", "key")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cname")

  /**
   * A primitive long adapter, shared by fid and id.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "fid")

  @Volatile
  private var constructorRef: Constructor<PromptChildTag>? = null

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("PromptChildTag").append(')') }

  override fun fromJson(reader: JsonReader): PromptChildTag {
    var cname: String? = null
    var fid: Long? = null
    var id: Long? = null
    var key: String? = null
    // Only bit 3, for key, is ever cleared; the other bits stay set on both paths.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null fails here right away with unexpectedNull, while an absent name fails later
        // with missingProperty.
        0 -> cname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cname", "cname",
            reader)
        1 -> fid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fid", "fid", reader)
        2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> {
          key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff7 is -1 with bit 3 cleared, which means key was read, so the direct constructor
    // runs and the cast cannot fail.
    return if (mask0 == 0xfffffff7.toInt()) {
      PromptChildTag(
          cname = cname ?: throw Util.missingProperty("cname", "cname", reader),
          fid = fid ?: throw Util.missingProperty("fid", "fid", reader),
          id = id ?: throw Util.missingProperty("id", "id", reader),
          key = key as String
      )
    } else {
      // This runs when key is absent. It finds the constructor that takes the four values, an int
      // mask and the marker, and caches it for later calls.
      val localConstructor: Constructor<PromptChildTag> = this.constructorRef ?:
          PromptChildTag::class.java.getDeclaredConstructor(String::class.java, Long::class.java,
          Long::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The required fields are still checked here, so a missing cname throws even though key
      // falls back to its default.
      localConstructor.newInstance(
          cname ?: throw Util.missingProperty("cname", "cname", reader),
          fid ?: throw Util.missingProperty("fid", "fid", reader),
          id ?: throw Util.missingProperty("id", "id", reader),
          key,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PromptChildTag?) {
    // A null value is rejected here unless the caller wraps this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cname")
    stringAdapter.toJson(writer, value_.cname)
    writer.name("fid")
    longAdapter.toJson(writer, value_.fid)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.endObject()
  }
}
