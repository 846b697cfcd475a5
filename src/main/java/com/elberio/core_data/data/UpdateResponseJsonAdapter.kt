/*
 * Converts UpdateResponse to and from JSON. fromJson reads whichever of the eight known keys are
 * present into local nullables and skips every other key. It then passes all eight straight to the
 * constructor, because no field is required and none has a default. toJson writes all eight names
 * in declaration order, including those whose values are null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UpdateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("addtime", "forced", "md5",
            "message", "popup", "url", "versioncode", "versionname")

    /**
     * Uses the boxed Long type so the adapter matches the nullable addtime property.
     */
    private val addtimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "addtime")

    /**
     * One string adapter serves all six string fields because none carries a qualifier annotation;
     * the name passed here is only used in error messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "forced")

    private val versioncodeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "versioncode")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("UpdateResponse").append(')') }

    override fun fromJson(reader: JsonReader): UpdateResponse {
        reader.beginObject()
        var addtime: Long? = null
        var forced: String? = null
        var md5: String? = null
        var message: String? = null
        var popup: String? = null
        var url: String? = null
        var versioncode: Int? = null
        var versionname: String? = null
        // If a key appears twice, the last value read wins, and a missing key leaves its local at
        // null.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // A key not listed in options is dropped together with its value, so unknown
                    // keys do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    addtime = addtimeAdapter.fromJson(reader)
                }
                1 -> {
                    forced = stringAdapter.fromJson(reader)
                }
                2 -> {
                    md5 = stringAdapter.fromJson(reader)
                }
                3 -> {
                    message = stringAdapter.fromJson(reader)
                }
                4 -> {
                    popup = stringAdapter.fromJson(reader)
                }
                5 -> {
                    url = stringAdapter.fromJson(reader)
                }
                6 -> {
                    versioncode = versioncodeAdapter.fromJson(reader)
                }
                7 -> {
                    versionname = stringAdapter.fromJson(reader)
                }
            }
        }
        reader.endObject()
        return UpdateResponse(
            addtime = addtime,
            forced = forced,
            md5 = md5,
            message = message,
            popup = popup,
            url = url,
            versioncode = versioncode,
            versionname = versionname
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateResponse?) {

        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Null properties are still handed to the writer; whether they show up as null in the
        // output depends on the writer's serializeNulls setting.
        writer.name("addtime")
        addtimeAdapter.toJson(writer, value_.addtime)
        writer.name("forced")
        stringAdapter.toJson(writer, value_.forced)
        writer.name("md5")
        stringAdapter.toJson(writer, value_.md5)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("popup")
        stringAdapter.toJson(writer, value_.popup)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("versioncode")
        versioncodeAdapter.toJson(writer, value_.versioncode)
        writer.name("versionname")
        stringAdapter.toJson(writer, value_.versionname)
        writer.endObject()
    }
}
