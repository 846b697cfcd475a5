/*
 * Moshi adapter for AtUid. It reads uid and userName in any order into nullable locals and skips
 * unknown keys, then builds the object only if both keys were seen. toJson writes uid first, then
 * userName. Unlike the ApplogToken adapter, each field here has its own delegate adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AtUidJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AtUid>() {
    /**
     * uid is option 0 and userName is option 1, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "userName")

    private val uidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
            emptySet(), "uid")

    private val userNameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "userName")

    override fun fromJson(reader: JsonReader): AtUid {
        var uid: Long? = null
        var userName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws immediately, as with {"uid":null,"userName":"a"}.
                0 -> uid = uidAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "uid", "uid", reader)
                1 -> userName = userNameAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "userName", "userName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If a key never appeared, as with {"uid":5}, missingProperty names userName and throws.
        return AtUid(
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            userName = userName ?: throw Util.missingProperty("userName", "userName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AtUid?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        uidAdapter.toJson(writer, value.uid)
        writer.name("userName")
        userNameAdapter.toJson(writer, value.userName)
        writer.endObject()
    }

    /**
     * The capacity of 27 is 21 characters for the prefix, 5 for AtUid and one for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("AtUid").append(')')
    }
}
