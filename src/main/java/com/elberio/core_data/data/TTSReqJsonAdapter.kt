/*
 * Reads and writes TTSReq as a JSON object with a required string text and a required long ttsid.
 * fromJson matches names against the two-entry option table, skips any other key and builds TTSReq
 * after the object closes. It throws if either key is absent or null. toJson writes text and then
 * ttsid.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TTSReqJsonAdapter(moshi: Moshi) : JsonAdapter<TTSReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "text",
        "ttsid"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "text")

    /**
     * ttsid is a Long, so it needs a primitive long adapter separate from the string one.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
        emptySet(), "ttsid")

    override fun fromJson(reader: JsonReader): TTSReq {
        var text: String? = null
        var ttsid: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Keys other than text and ttsid are skipped along with their values.
                    reader.skipValue()
                }

                0 -> {
                    text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text", reader)
                }

                1 -> {
                    ttsid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ttsid", "ttsid", reader)
                }
            }
        }
        reader.endObject()
        // For {"text":"hi"}, the text check passes and this call throws missingProperty for ttsid.
        return TTSReq(
            text = text ?: throw Util.missingProperty("text", "text", reader),
            ttsid = ttsid ?: throw Util.missingProperty("ttsid", "ttsid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TTSReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("text")
        stringAdapter.toJson(writer, value_.text)
        writer.name("ttsid")
        longAdapter.toJson(writer, value_.ttsid)
        writer.endObject()
    }

    override fun toString(): String = buildString(28) {
        append("GeneratedJsonAdapter(").append("TTSReq").append(')')
    }
}
