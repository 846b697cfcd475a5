/*
 * Reads and writes AudioMsgSrcReq as a JSON object with the single required string key mid, and
 * ignores any other keys on input. A missing key and an explicit null both fail, but at different
 * points: a null fails while its value is read, and a missing key fails only after the whole
 * object is consumed.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AudioMsgSrcReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AudioMsgSrcReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "mid")

    /**
     * 36 is the exact result length: 21 characters of prefix, 14 of the type name and one closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AudioMsgSrcReq").append(')')
    }

    override fun fromJson(reader: JsonReader): AudioMsgSrcReq {
        var mid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> mid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid",
                        "mid", reader)
            }
        }
        reader.endObject()
        return AudioMsgSrcReq(
            mid = mid ?: throw Util.missingProperty("mid", "mid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AudioMsgSrcReq?) {
        // Null values are rejected instead of being written as JSON null; callers that need null
        // output must wrap the adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mid")
        stringAdapter.toJson(writer, value.mid)
        writer.endObject()
    }
}
