/*
 * Reads and writes SuggestTags, whose items list sits under the JSON key SuggestTags and defaults
 * to empty. A bitmask records whether that key was seen. If it was, fromJson calls the constructor
 * directly. Otherwise it looks up the defaults constructor by reflection once and caches it in a
 * volatile field for later calls.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SuggestTagsJsonAdapter(moshi: Moshi) : JsonAdapter<SuggestTags>() {

    private val options: JsonReader.Options = JsonReader.Options.of("SuggestTags")

    private val listAdapter: JsonAdapter<List<PromptChildTag>> =
        moshi.adapter(Types.newParameterizedType(MutableList::class.java, PromptChildTag::class.java), emptySet(),
            "items")

    @Volatile
    private var constructor: Constructor<SuggestTags>? = null

    override fun fromJson(reader: JsonReader): SuggestTags {
        var items: List<PromptChildTag>? = null
        // All bits set means every defaulted parameter is still absent, and bit 0 stands for
        // items.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    items = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items", "SuggestTags",
                        reader)
                    // Clearing bit 0 turns -1 into -2, marking items as supplied.
                    mask0 = mask0 and 0x1.inv()
                }
            }
        }
        reader.endObject()
        // The mask reaches -2 only after items has been assigned a non-null list, so the cast
        // cannot fail.
        if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            return SuggestTags(items = items as List<PromptChildTag>)
        } else {
            // The constructor that takes a List, an int mask and the default marker applies the
            // default for each set bit; with mask -1 and items null, items becomes emptyList().
            val localConstructor: Constructor<SuggestTags> = this.constructor ?:
                SuggestTags::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            return localConstructor.newInstance(items, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SuggestTags?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("SuggestTags")
        listAdapter.toJson(writer, value_.items)
        writer.endObject()
    }

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("SuggestTags").append(')')
    }
}
