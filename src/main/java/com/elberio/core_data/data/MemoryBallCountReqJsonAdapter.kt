/*
 * Moshi adapter for MemoryBallCountReq: fromJson reads one object, keeps the Long under cid and
 * skips every other key, failing if cid is null or absent; toJson writes the object back with cid
 * as its only key.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryBallCountReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryBallCountReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cid")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "cid")

    /**
     * 40 matches the result's length: 21 for the prefix, 18 for the class name and one for the
     * parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("MemoryBallCountReq").append(')')
    }

    override fun fromJson(reader: JsonReader): MemoryBallCountReq {
        var cid: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A repeated cid key overwrites the earlier value, so the last one wins.
                    cid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
                }
            }
        }
        reader.endObject()
        return MemoryBallCountReq(
            cid = cid ?: throw Util.missingProperty("cid", "cid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryBallCountReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cid")
        longAdapter.toJson(writer, value_.cid)
        writer.endObject()
    }
}
