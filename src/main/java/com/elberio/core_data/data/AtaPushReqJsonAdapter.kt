/*
 * Reads and writes AtaPushReq as a JSON object whose platform and token keys are both required
 * non-null strings. fromJson walks the object key by key, decodes both values through one shared
 * string adapter, and builds the request only after endObject. toJson emits the two keys in the
 * fixed order platform, token.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AtaPushReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AtaPushReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("platform", "token")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "platform")

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AtaPushReq").append(')')
    }

    override fun fromJson(reader: JsonReader): AtaPushReq {
        var platform: String? = null
        var token: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is platform and 1 is token, following the order in options; -1 means an
            // unlisted key, whose name and value are skipped so that extra keys do not fail the
            // parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails right away, while a repeated key just overwrites the
                // earlier value.
                0 -> platform = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("platform", "platform", reader)
                1 -> token = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("token", "token", reader)
            }
        }
        reader.endObject()
        return AtaPushReq(
            platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AtaPushReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value.platform)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.endObject()
    }
}
