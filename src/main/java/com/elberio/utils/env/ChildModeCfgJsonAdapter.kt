/*
 * Converts ChildModeCfg to and from a JSON object one key at a time. fromJson matches each key
 * against the options table and keeps each value in a local nullable slot. It builds the object
 * only after the closing brace, so key order does not matter and a repeated key keeps its last
 * value. Both Int fields must be present and non-null; the three strings may be absent or null.
 * toJson writes the keys in the table's order.
 */
package com.elberio.utils.env

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChildModeCfgJsonAdapter(moshi: Moshi) : JsonAdapter<ChildModeCfg>() {

    /**
     * The position of each name here is the index selectName returns, so it must match the when
     * branches in fromJson: 0 is youthEnd and 4 is youthStart.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "youthEnd",
        "youthMode",
        "youthSecret",
        "youthSet",
        "youthStart"
    )

    /**
     * One nullable adapter is shared by all three string fields, so a JSON null simply leaves that
     * field null.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "youthEnd"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "youthMode"
    )

    override fun fromJson(reader: JsonReader): ChildModeCfg {
        var youthEnd: String? = null
        var youthMode: Int? = null
        var youthSecret: String? = null
        var youthSet: Int? = null
        var youthStart: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the options index, or -1 for a name not in the table and leaves
            // that name unconsumed, which is why both skipName and skipValue are needed.
            when (reader.selectName(options)) {
                0 -> youthEnd = stringAdapter.fromJson(reader)
                // An explicit null fails here with unexpectedNull, while an absent key is caught
                // after the loop by missingProperty.
                1 -> youthMode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "youthMode",
                        "youthMode",
                        reader
                    )
                2 -> youthSecret = stringAdapter.fromJson(reader)
                3 -> youthSet = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "youthSet",
                        "youthSet",
                        reader
                    )
                4 -> youthStart = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChildModeCfg(
            youthEnd = youthEnd,
            youthMode = youthMode ?: throw Util.missingProperty("youthMode", "youthMode", reader),
            youthSecret = youthSecret,
            youthSet = youthSet ?: throw Util.missingProperty("youthSet", "youthSet", reader),
            youthStart = youthStart
        )
    }

    /**
     * A null value throws here, so callers that need to write nulls must use the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value: ChildModeCfg?) {
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("youthEnd")
        stringAdapter.toJson(writer, value.youthEnd)
        writer.name("youthMode")
        intAdapter.toJson(writer, value.youthMode)
        writer.name("youthSecret")
        stringAdapter.toJson(writer, value.youthSecret)
        writer.name("youthSet")
        intAdapter.toJson(writer, value.youthSet)
        writer.name("youthStart")
        stringAdapter.toJson(writer, value.youthStart)
        writer.endObject()
    }

    /**
     * A capacity of 34 is the exact length: 21 for the prefix, 12 for ChildModeCfg and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ChildModeCfg").append(')')
    }
}
