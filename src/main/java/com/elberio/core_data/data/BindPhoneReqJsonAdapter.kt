/*
 * Reads and writes a BindPhoneReq as a JSON object with two string fields, phone and smsCode, both
 * required and non-null. fromJson accepts the keys in any order, collects them into local nullable
 * slots and skips unknown keys, then builds the object only after the closing brace. toJson always
 * writes both keys in a fixed order, using the one shared String adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BindPhoneReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BindPhoneReq>() {
    /**
     * The index in this list is what selectName returns: 0 for phone, 1 for smsCode, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phone", "smsCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "phone")

    override fun fromJson(reader: JsonReader): BindPhoneReq {
        var phone: String? = null
        var smsCode: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                    "phone", reader)

                1 -> smsCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smsCode",
                    "smsCode", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is caught only here, after the whole object has been read. A key present
        // with JSON null was already rejected by unexpectedNull inside the loop.
        return BindPhoneReq(
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            smsCode = smsCode ?: throw Util.missingProperty("smsCode", "smsCode", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: BindPhoneReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("smsCode")
        stringAdapter.toJson(writer, value.smsCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("BindPhoneReq").append(')')
    }
}
