/*
 * Reads and writes Empty as a JSON object with the keys "code" and "msg". fromJson reads each key
 * once, keeps the known values and skips any others, then builds Empty. toJson writes both keys in
 * that fixed order. "code" must be present and non-null, while "msg" may be absent or null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Empty的JSON适配器
 */
internal class EmptyJsonAdapter(moshi: Moshi) : JsonAdapter<Empty>() {
    private val options: JsonReader.Options = JsonReader.Options.of("code", "msg")
    private val codeAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "code")
    private val msgAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")

    override fun fromJson(reader: JsonReader): Empty {
        reader.beginObject()
        var code: Long? = null
        var msg: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for code fails here at that key, whereas a missing code
                // fails only after the object ends. If a key appears twice, the later value
                // replaces the earlier one.
                0 -> code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> msg = msgAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return Empty(code ?: throw Util.missingProperty("code", "code", reader), msg)
    }

    override fun toJson(writer: JsonWriter, value_: Empty?) {
        // Null input throws instead of writing JSON null; wrapping the adapter with nullSafe()
        // allows it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("msg")
        msgAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Empty)"
}
