/*
 * Reads and writes QuickCreateReq as a JSON object through Moshi's streaming JsonReader and
 * JsonWriter. fromJson collects each known key into a nullable local and builds the object only
 * after the reader has closed it, so every key must appear, spelled exactly as listed. toJson
 * writes all five keys in a fixed order. The positions in options must match the when branches 0
 * to 4, and the shared String and Int adapters decode the values.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class QuickCreateReqJsonAdapter(moshi: Moshi) : JsonAdapter<QuickCreateReq>() {
    override fun fromJson(reader: JsonReader): QuickCreateReq {
        var avatar: String? = null
        var chname: String? = null
        var gender: Int? = null
        var greating: String? = null
        var shortInfo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns a key's index in options, or -1 for any other key. An explicit
            // JSON null for a known key throws at once instead of being stored, and a repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar", reader)
                1 -> chname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chname", "chname", reader)
                2 -> gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
                3 -> greating = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("greating", "greating", reader)
                4 -> shortInfo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortInfo", "shortInfo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local null, so construction throws
        // missingProperty naming that key.
        return QuickCreateReq(
            avatar = avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
            chname = chname ?: throw Util.missingProperty("chname", "chname", reader),
            gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
            greating = greating ?: throw Util.missingProperty("greating", "greating", reader),
            shortInfo = shortInfo ?: throw Util.missingProperty("shortInfo", "shortInfo", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: QuickCreateReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)
        writer.name("chname")
        stringAdapter.toJson(writer, value_.chname)
        writer.name("gender")
        intAdapter.toJson(writer, value_.gender)
        writer.name("greating")
        stringAdapter.toJson(writer, value_.greating)
        writer.name("shortInfo")
        stringAdapter.toJson(writer, value_.shortInfo)
        writer.endObject()
    }

    private val options: JsonReader.Options = JsonReader.Options.of(
        "avatar",
        "chname",
        "gender",
        "greating",
        "shortInfo"
    )

    /**
     * One String adapter is reused for all four text properties, even though it is requested under
     * the avatar name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "avatar"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "gender"
    )

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("QuickCreateReq").append(')')
    }
}
