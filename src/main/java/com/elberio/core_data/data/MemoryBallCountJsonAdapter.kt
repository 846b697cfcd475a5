/*
 * Moshi adapter that reads and writes MemoryBallCount as a JSON object with the integer keys count
 * and total. fromJson checks keys against a two-entry name table, skips unknown ones and keeps the
 * last value of a repeated key. toJson writes both keys in order and rejects a null value.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryBallCountJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryBallCount>() {
    private val options: JsonReader.Options = JsonReader.Options.of("count",
            "total")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "count")

    /**
     * 37 is the exact length of the result: 21 for the prefix, 15 for the class name and one for
     * the parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("MemoryBallCount").append(')')
    }

    override fun fromJson(reader: JsonReader): MemoryBallCount {
        var count: Int? = null
        var total: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null throws at once; a key missing altogether is reported only
                    // after the object closes, when the constructor arguments are checked.
                    count = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                }
                1 -> {
                    total = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("total", "total", reader)
                }
            }
        }
        reader.endObject()
        return MemoryBallCount(
            count = count ?: throw Util.missingProperty("count", "count", reader),
            total = total ?: throw Util.missingProperty("total", "total", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryBallCount?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("count")
        intAdapter.toJson(writer, value_.count)
        writer.name("total")
        intAdapter.toJson(writer, value_.total)
        writer.endObject()
    }
}
