/*
 * Converts VerifyCodeReq to and from a JSON object with the single required key param, which maps
 * to the Kotlin property param_. Unknown keys are skipped, a null value throws at once, and a
 * missing key throws after the object is closed. toJson refuses a null request and writes the one
 * field.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VerifyCodeReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<VerifyCodeReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("param")

    private val paramAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "param")

    /**
     * 35 is the exact length of GeneratedJsonAdapter(VerifyCodeReq), that is 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("VerifyCodeReq").append(')') }

    override fun fromJson(reader: JsonReader): VerifyCodeReq {
        var param_: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    param_ = paramAdapter.fromJson(reader) ?: throw Util.unexpectedNull("param_", "param", reader)
                }
            }
        }
        reader.endObject()
        // Both errors name the property param_ and the JSON key param, so the message points at
        // both the Kotlin and the JSON side.
        return VerifyCodeReq(
            param_ = param_ ?: throw Util.missingProperty("param_", "param", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VerifyCodeReq?) {

        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("param")
        paramAdapter.toJson(writer, value_.param_)
        writer.endObject()
    }
}
