/*
 * Turns a JSON object into a CharacterVideo and back, with three optional string fields: chat,
 * info and square. Reading matches each name by its index in options, keeps the last value when a
 * name repeats, and leaves any absent field null. Writing emits all three fields in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CharacterVideoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CharacterVideo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("chat",
            "info",
            "square")

    /**
     * One adapter serves all three fields because each of them is a nullable String.
     */
    private val chatAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "chat")

    override fun fromJson(reader: JsonReader): CharacterVideo {
        var chat: String? = null
        var info: String? = null
        var square: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns an index into options, so 0, 1 and 2 must stay in step with the
            // order chat, info, square.
            when (reader.selectName(options)) {
                0 -> chat = chatAdapter.fromJson(reader)
                1 -> info = chatAdapter.fromJson(reader)
                2 -> square = chatAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CharacterVideo(
                chat = chat,
                info = info,
                square = square
        )
    }

    /**
     * A null value throws instead of writing JSON null; to allow null, the caller wraps this
     * adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: CharacterVideo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chat")
        chatAdapter.toJson(writer, value.chat)

        writer.name("info")
        chatAdapter.toJson(writer, value.info)

        writer.name("square")
        chatAdapter.toJson(writer, value.square)

        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("CharacterVideo").append(')')
    }
}
