/*
 * Reads and writes MemoryBallReportReq as an object with the keys "id" and "report", both
 * required. Because neither property has a default, fromJson needs no mask and no reflection: it
 * collects both values, skips unknown keys and calls the constructor directly.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MemoryBallReportReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryBallReportReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "report")

    private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "id")

    private val reportAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "report")

    override fun fromJson(reader: JsonReader): MemoryBallReportReq {
        // Both start null so an absent key can be detected after the loop: an explicit JSON null
        // throws unexpectedNull inside the loop, and a missing key throws missingProperty at
        // construction.
        var id: Long? = null
        var report: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                1 ->
                    report = reportAdapter.fromJson(reader) ?: throw Util.unexpectedNull("report",
                        "report", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MemoryBallReportReq(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            report = report ?: throw Util.missingProperty("report", "report", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryBallReportReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("report")
        reportAdapter.toJson(writer, value_.report)
        writer.endObject()
    }

    /**
     * 41 is the exact result length: 21 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("MemoryBallReportReq").append(')')
    }
}
