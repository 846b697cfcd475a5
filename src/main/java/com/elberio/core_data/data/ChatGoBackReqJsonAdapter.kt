/*
 * Reads and writes ChatGoBackReq as a JSON object with one required string key, "mid". fromJson
 * skips unknown keys. It throws at once on a null mid, and throws after the object closes if mid
 * never appeared. toJson throws on a null value and otherwise writes mid.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatGoBackReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatGoBackReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("mid")

    private val midAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mid")

    override fun fromJson(reader: JsonReader): ChatGoBackReq {
        reader.beginObject()
        var mid: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A repeated mid key overwrites the earlier value, so the last one wins.
                    mid = midAdapter.fromJson(reader)
                    if (mid == null) {
                        throw Util.unexpectedNull("mid", "mid", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The missing-property check runs after endObject, so an input such as {} is consumed in
        // full before the error is thrown.
        val result = ChatGoBackReq(
                mid = mid ?: throw Util.missingProperty("mid", "mid", reader)
            )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ChatGoBackReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mid")
        midAdapter.toJson(writer, value_.mid)
        writer.endObject()
    }

    /**
     * Capacity 35 is the exact length: 21 for the prefix, 13 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ChatGoBackReq").append(')')
    }
}
