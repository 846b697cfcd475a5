/*
 * Reads and writes SmsCodeReq as a JSON object with string keys country, phone and tag and an int
 * key uid, all of them required. The adapters come from Moshi once, in the constructor. fromJson
 * matches names against the option table, collects values in nullable locals and constructs
 * SmsCodeReq only after endObject. toJson writes the four keys in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SmsCodeReqJsonAdapter(moshi: Moshi) : JsonAdapter<SmsCodeReq>() {

    /**
     * The index of each name here is the when branch that handles it in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "country",
        "phone",
        "tag",
        "uid"
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "country")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(),
        "uid")

    override fun fromJson(reader: JsonReader): SmsCodeReq {
        var country: String? = null
        var phone: String? = null
        var tag: String? = null
        var uid: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognised keys and their values are skipped, not rejected.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    country = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("country", "country",
                        reader)
                }

                1 -> {
                    phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
                }

                2 -> {
                    tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                }

                3 -> {
                    // A JSON null raises unexpectedNull, and a key sent twice keeps its last
                    // value.
                    uid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                }
            }
        }
        reader.endObject()
        // A key that never appears leaves its local null, so missingProperty is thrown for the
        // first such key in argument order; for example, if phone and tag are both missing, the
        // error names phone.
        return SmsCodeReq(
            country = country ?: throw Util.missingProperty("country", "country", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SmsCodeReq?) {
        // Null cannot be written as an object here, so callers who want a JSON null must wrap the
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("country")
        stringAdapter.toJson(writer, value_.country)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("uid")
        intAdapter.toJson(writer, value_.uid)
        writer.endObject()
    }

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("SmsCodeReq").append(')')
    }
}
