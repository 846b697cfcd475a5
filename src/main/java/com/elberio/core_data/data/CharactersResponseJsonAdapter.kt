/*
 * Converts CharactersResponse to and from JSON; items, more and offset are all required. Each
 * field is read into a nullable local so that absence can be detected after the object closes. A
 * JSON null fails at once through unexpectedNull, and a field that never appeared fails through
 * missingProperty when the response is built.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CharactersResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CharactersResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("items",
            "more",
            "offset")

    /**
     * Adapter for List<CharacterItem>; each element goes to whatever adapter this Moshi instance
     * supplies for CharacterItem.
     */
    private val itemsAdapter: JsonAdapter<List<CharacterItem>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            CharacterItem::class.java), emptySet(), "items")

    private val moreAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "more")

    private val offsetAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "offset")

    override fun fromJson(reader: JsonReader): CharactersResponse {
        var items: List<CharacterItem>? = null
        var more: Boolean? = null
        var offset: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 2 follow the order of names in options; any other name is skipped along
            // with its value.
            when (reader.selectName(options)) {
                0 -> items = itemsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("items",
                        "items", reader)
                1 -> more = moreAdapter.fromJson(reader) ?: throw Util.unexpectedNull("more", "more",
                        reader)
                2 -> offset = offsetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                        "offset", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only the first absent property is reported, checked in the order items, more, offset.
        return CharactersResponse(
                items = items ?: throw Util.missingProperty("items", "items", reader),
                more = more ?: throw Util.missingProperty("more", "more", reader),
                offset = offset ?: throw Util.missingProperty("offset", "offset", reader)
        )
    }

    /**
     * Writes the three fields in the same order as their names appear in options.
     */
    override fun toJson(writer: JsonWriter, value: CharactersResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("items")
        itemsAdapter.toJson(writer, value.items)

        writer.name("more")
        moreAdapter.toJson(writer, value.more)

        writer.name("offset")
        offsetAdapter.toJson(writer, value.offset)

        writer.endObject()
    }

    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("CharactersResponse").append(')')
    }
}
