/*
 * Converts ClearCommentMsgTotalReq to and from a JSON object holding the single Int key "ctype".
 * fromJson ignores all other keys and throws JsonDataException when ctype is JSON null or never
 * appears, so every decoded instance carries a value read from the input.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ClearCommentMsgTotalReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClearCommentMsgTotalReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("ctype")

    private val ctypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "ctype")

    override fun fromJson(reader: JsonReader): ClearCommentMsgTotalReq {
        var ctype: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // If ctype occurs twice, the later value replaces the earlier one.
                0 -> ctype = ctypeAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("ctype", "ctype", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ClearCommentMsgTotalReq(
            ctype = ctype ?: throw Util.missingProperty("ctype", "ctype", reader)
        )
    }

    /**
     * Writes only ctype; a null root value throws rather than emitting JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ClearCommentMsgTotalReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ctype")
        ctypeAdapter.toJson(writer, value.ctype)
        writer.endObject()
    }

    /**
     * 45 is the length of "GeneratedJsonAdapter(ClearCommentMsgTotalReq)": 21 + 23 + 1.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(")
            append("ClearCommentMsgTotalReq")
            append(')')
        }
}
