/*
 * Converts RandomImgReq to and from a JSON object holding a single gender key, using the same
 * select-by-index loop as the other request adapters. Unknown keys are skipped, and the object is
 * built only after the reader closes it.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RandomImgReqJsonAdapter(moshi: Moshi) : JsonAdapter<RandomImgReq>() {
    override fun fromJson(reader: JsonReader): RandomImgReq {
        var gender: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for gender throws immediately, while a missing gender key is caught
                // below by missingProperty.
                0 -> gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RandomImgReq(
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RandomImgReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        intAdapter.toJson(writer, value_.gender)
        writer.endObject()
    }

    private val options: JsonReader.Options = JsonReader.Options.of("gender")

    /**
     * The Int adapter is requested once at construction, so every call reuses it instead of
     * looking it up again.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gender")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RandomImgReq").append(')')
    }
}
