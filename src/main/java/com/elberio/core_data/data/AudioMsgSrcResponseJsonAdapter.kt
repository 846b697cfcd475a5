/*
 * Converts AudioMsgSrcResponse to and from a JSON object that holds one required string, url.
 * Unknown keys are skipped, while a null or absent url fails the decode.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AudioMsgSrcResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AudioMsgSrcResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "url")

    /**
     * 41 is the exact length built below: 21 characters of prefix, 19 of the type name and one
     * closing parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("AudioMsgSrcResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): AudioMsgSrcResponse {
        var url: String? = null
        reader.beginObject()
        // The loop runs until the object has no more keys, so the order of keys in the input does
        // not matter.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                        "url", reader)
            }
        }
        reader.endObject()
        // url can still be null here only when the key never appeared, because a present null
        // already threw inside the loop.
        return AudioMsgSrcResponse(
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AudioMsgSrcResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
