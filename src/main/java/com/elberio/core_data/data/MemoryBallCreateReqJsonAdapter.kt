/*
 * Moshi adapter for MemoryBallCreateReq, in which every property is a nullable String, so reading
 * never fails on a missing or null key. Absent keys stay null, unknown keys are skipped, and a
 * repeated key keeps its last value. One String adapter handles all six properties in both
 * directions, and toJson writes them in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MemoryBallCreateReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryBallCreateReq>() {
    /**
     * The index order here must match the when branches in fromJson, from endMid at 0 to title at
     * 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("endMid",
            "endMsg", "sessionid", "startMid", "startMsg", "title")

    /**
     * Typed String? because the values may be null; the same instance reads and writes all six
     * properties.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "endMid")

    /**
     * 41 is the exact length of the result: 21 for the prefix, 19 for the class name and one for
     * the parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MemoryBallCreateReq").append(')')
    }

    override fun fromJson(reader: JsonReader): MemoryBallCreateReq {
        var endMid: String? = null
        var endMsg: String? = null
        var sessionid: String? = null
        var startMid: String? = null
        var startMsg: String? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    endMid = stringAdapter.fromJson(reader)
                }
                1 -> {
                    endMsg = stringAdapter.fromJson(reader)
                }
                2 -> {
                    sessionid = stringAdapter.fromJson(reader)
                }
                3 -> {
                    startMid = stringAdapter.fromJson(reader)
                }
                4 -> {
                    startMsg = stringAdapter.fromJson(reader)
                }
                5 -> {
                    title = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        // No missing-property checks are needed, since every constructor parameter accepts null.
        return MemoryBallCreateReq(
            endMid = endMid,
            endMsg = endMsg,
            sessionid = sessionid,
            startMid = startMid,
            startMsg = startMsg,
            title = title
        )
    }

    /**
     * A null request throws instead of becoming JSON null; null properties are passed to the
     * adapter, and the writer's serializeNulls setting decides whether they are written.
     */
    override fun toJson(writer: JsonWriter, value_: MemoryBallCreateReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("endMid")
        stringAdapter.toJson(writer, value_.endMid)
        writer.name("endMsg")
        stringAdapter.toJson(writer, value_.endMsg)
        writer.name("sessionid")
        stringAdapter.toJson(writer, value_.sessionid)
        writer.name("startMid")
        stringAdapter.toJson(writer, value_.startMid)
        writer.name("startMsg")
        stringAdapter.toJson(writer, value_.startMsg)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
