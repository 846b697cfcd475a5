/*
 * Converts a ChangeMsgReq to and from a JSON object that holds three required, non-null strings:
 * sessionid, mid and targetMid. All three share one String adapter. fromJson accepts the keys in
 * any order, lets a repeated key overwrite the earlier value and skips unknown keys. It checks for
 * absent keys once the object is closed. toJson writes the three keys in declaration order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangeMsgReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChangeMsgReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("sessionid", "mid", "targetMid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "sessionid")

    override fun fromJson(reader: JsonReader): ChangeMsgReq {
        var sessionid: String? = null
        var mid: String? = null
        var targetMid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key present with JSON null fails at once with unexpectedNull. An absent key
                // fails later, with missingProperty.
                0 -> sessionid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sessionid", "sessionid", reader)

                1 -> mid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid",
                    reader)

                2 -> targetMid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "targetMid", "targetMid", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue also discards a whole nested object or array, so an unknown
                    // structured field does not disturb the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChangeMsgReq(
            sessionid = sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader),
            mid = mid ?: throw Util.missingProperty("mid", "mid", reader),
            targetMid = targetMid ?: throw Util.missingProperty("targetMid", "targetMid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: ChangeMsgReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionid")
        stringAdapter.toJson(writer, value.sessionid)
        writer.name("mid")
        stringAdapter.toJson(writer, value.mid)
        writer.name("targetMid")
        stringAdapter.toJson(writer, value.targetMid)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact length of GeneratedJsonAdapter(ChangeMsgReq): 21 + 12 + 1
     * characters.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ChangeMsgReq").append(')')
    }
}
