/*
 * Converts UserIDReq to and from a one-key JSON object. fromJson reads uid through Moshi's Long
 * adapter and skips unknown keys. A null uid fails inside the loop, and an absent one fails after
 * endObject. toJson writes only uid and throws on a null value.
 */
package com.elberio.utils.env

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserIDReqJsonAdapter(moshi: Moshi) : JsonAdapter<UserIDReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("uid")

    /**
     * Reading through the Long adapter means a number with a fraction or outside the Long range is
     * rejected rather than truncated.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "uid"
    )

    override fun fromJson(reader: JsonReader): UserIDReq {
        var uid: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> uid = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("uid", "uid", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserIDReq(
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserIDReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        longAdapter.toJson(writer, value.uid)
        writer.endObject()
    }

    /**
     * 31 = 21-character prefix + 9 for UserIDReq + 1 closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("UserIDReq").append(')')
    }
}
