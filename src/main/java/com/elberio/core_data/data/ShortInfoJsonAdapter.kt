/*
 * Converts ShortInfo to and from a JSON object with string keys classtify and content and int keys
 * ctype, gender and id. The constructor fetches one String adapter and one Int adapter from Moshi,
 * and fromJson and toJson share them across all five fields. fromJson matches each name against a
 * fixed option table and holds each value in a nullable local. It builds ShortInfo only once the
 * object is closed, so an absent key surfaces as a missingProperty error rather than a null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ShortInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ShortInfo>() {

    /**
     * Option indices 0 to 4 follow this order and must stay aligned with the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "classtify",
        "content",
        "ctype",
        "gender",
        "id"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "classtify")

    /**
     * One Int adapter serves ctype, gender and id, even though ctype is the field name passed for
     * lookup errors.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "ctype")

    override fun fromJson(reader: JsonReader): ShortInfo {
        var classtify: String? = null
        var content: String? = null
        var ctype: Int? = null
        var gender: Int? = null
        var id: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws here, and a repeated key simply overwrites the
                    // earlier value.
                    classtify = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classtify",
                        "classtify", reader)
                }

                1 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
                        reader)
                }

                2 -> {
                    ctype = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctype", "ctype", reader)
                }

                3 -> {
                    gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender",
                        reader)
                }

                4 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
            }
        }
        reader.endObject()
        // The checks run in argument order, so for an empty object {} the error names classtify
        // first.
        return ShortInfo(
            classtify = classtify ?: throw Util.missingProperty("classtify", "classtify", reader),
            content = content ?: throw Util.missingProperty("content", "content", reader),
            ctype = ctype ?: throw Util.missingProperty("ctype", "ctype", reader),
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ShortInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classtify")
        stringAdapter.toJson(writer, value_.classtify)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("ctype")
        intAdapter.toJson(writer, value_.ctype)
        writer.name("gender")
        intAdapter.toJson(writer, value_.gender)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ShortInfo").append(')')
    }
}
