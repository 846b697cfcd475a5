/*
 * Converts ChildModeReq to and from JSON, with both keys required and non-null. fromJson collects
 * values into local slots while scanning keys in any order and skipping unknown ones. It builds
 * the object after the closing brace. toJson writes youthMode and then youthSecret.
 */
package com.elberio.utils.env

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChildModeReqJsonAdapter(moshi: Moshi) : JsonAdapter<ChildModeReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("youthMode", "youthSecret")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "youthMode"
    )

    /**
     * The declared type does not stop a JSON null from coming back as null, so fromJson checks
     * each result itself.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "youthSecret"
    )

    override fun fromJson(reader: JsonReader): ChildModeReq {
        var mode: Int? = null
        var secret: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> mode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("youthMode", "youthMode", reader)
                1 -> secret = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("youthSecret", "youthSecret", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"youthMode":1}, the loop ends with secret still null, so missingProperty fails on
        // youthSecret; {"youthSecret":null} instead fails inside the loop.
        return ChildModeReq(
            youthMode = mode ?: throw Util.missingProperty("youthMode", "youthMode", reader),
            youthSecret = secret ?: throw Util.missingProperty("youthSecret", "youthSecret", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChildModeReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("youthMode")
        intAdapter.toJson(writer, value.youthMode)
        writer.name("youthSecret")
        stringAdapter.toJson(writer, value.youthSecret)
        writer.endObject()
    }

    /**
     * 34 = 21-character prefix + 12 for ChildModeReq + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ChildModeReq").append(')')
    }
}
