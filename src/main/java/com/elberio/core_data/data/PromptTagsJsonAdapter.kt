/*
 * Converts PromptTags to and from a JSON object with a single items array of PromptTagItem.
 * fromJson clears bit 0 of a mask when items appears. With that bit cleared it calls the plain
 * constructor. Otherwise it uses the cached mask-taking constructor, so items falls back to its
 * default empty list. An explicit null for items throws instead of using the default.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PromptTagsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromptTags>() {
  private val options: JsonReader.Options = JsonReader.Options.of("items")

  private val itemsAdapter: JsonAdapter<List<PromptTagItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PromptTagItem::class.java),
      emptySet(), "items")

  /**
   * Cached on the first object without items. Volatile, so other threads see the cached value; a
   * race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PromptTags>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("PromptTags").append(')') }

  override fun fromJson(reader: JsonReader): PromptTags {
    var items: List<PromptTagItem>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "items",
              reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 0 cleared. An object such as {} leaves mask0 at -1 and takes the
    // else branch.
    return if (mask0 == 0xfffffffe.toInt()) {
      PromptTags(
        items = items as List<PromptTagItem>
      )
    } else {
      val localConstructor: Constructor<PromptTags> = this.constructorRef ?:
          PromptTags::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // items is null here, and because bit 0 is still set the constructor uses the default list
      // instead.
      localConstructor.newInstance(
          items,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PromptTags?) {
    // A null value is rejected here unless the caller wraps this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }
}
