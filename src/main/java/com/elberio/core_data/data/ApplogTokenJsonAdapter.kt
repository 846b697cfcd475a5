/*
 * Converts ApplogToken to and from JSON with Moshi by matching five fixed key names. fromJson
 * fills one nullable local per field as keys arrive in any order, and builds the token only after
 * the object closes. toJson writes the fields in a fixed order. The String and Long delegates are
 * obtained once from the Moshi passed to the constructor and reused on every call.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ApplogTokenJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ApplogToken>() {
    /**
     * Indices 0 to 4 follow this name order, and the when branches in fromJson depend on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("tmpId", "tmpKey", "token",
            "startTime", "expireTime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "tmpId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "startTime")

    override fun fromJson(reader: JsonReader): ApplogToken {
        var tmpId: String? = null
        var tmpKey: String? = null
        var token: String? = null
        var startTime: Long? = null
        var expireTime: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the index of a matched option, or -1 for any other name; a repeated
            // key overwrites the earlier value.
            when (reader.selectName(options)) {
                // An explicit null throws here, before the missing-field check, as with
                // {"tmpId":null}.
                0 -> tmpId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tmpId",
                "tmpId", reader)
                1 -> tmpKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tmpKey",
                "tmpKey", reader)
                2 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                "token", reader)
                3 -> startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "startTime", "startTime", reader)
                4 -> expireTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "expireTime", "expireTime", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // On -1 the name is not consumed, so skipName and then skipValue leave the
                    // reader on the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any key absent from the object throws missingProperty, since every field is required.
        return ApplogToken(
            tmpId = tmpId ?: throw Util.missingProperty("tmpId", "tmpId", reader),
            tmpKey = tmpKey ?: throw Util.missingProperty("tmpKey", "tmpKey", reader),
            token = token ?: throw Util.missingProperty("token", "token", reader),
            startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
            expireTime = expireTime ?: throw Util.missingProperty("expireTime", "expireTime",
            reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ApplogToken?) {
        // Null is refused rather than written as JSON null; wrapping the adapter with nullSafe()
        // allows it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("tmpId")
        stringAdapter.toJson(writer, value.tmpId)
        writer.name("tmpKey")
        stringAdapter.toJson(writer, value.tmpKey)
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("startTime")
        longAdapter.toJson(writer, value.startTime)
        writer.name("expireTime")
        longAdapter.toJson(writer, value.expireTime)
        writer.endObject()
    }

    /**
     * The capacity of 33 is 21 characters for the prefix, 11 for ApplogToken and one for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ApplogToken").append(')')
    }
}
