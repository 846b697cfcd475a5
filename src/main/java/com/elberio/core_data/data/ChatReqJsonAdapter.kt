/*
 * Converts ChatReq to and from a JSON object in which all six keys are required: four strings and
 * two ints. fromJson fills nullable locals key by key and skips unknown keys. It throws on any
 * explicit null as it reads, and once the object closes it throws for any key that never appeared.
 * toJson writes the six keys in a fixed order through two shared adapters.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatReq>() {
    /**
     * The order of names fixes the indices that selectName returns, so adding or moving a name
     * means renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("sessionid", "post", "src",
        "ctype", "duration", "msgType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "sessionid")

    /**
     * One adapter serves both ctype and duration, just as stringAdapter serves all four string
     * keys.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "ctype")

    override fun fromJson(reader: JsonReader): ChatReq {
        reader.beginObject()
        var sessionid: String? = null
        var post: String? = null
        var src: String? = null
        var ctype: Int? = null
        var duration: Int? = null
        var msgType: String? = null
        while (reader.hasNext()) {
            // Indices 0 to 5 follow the names in options, and -1 covers every other key.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    sessionid = stringAdapter.fromJson(reader)
                    if (sessionid == null) {
                        throw Util.unexpectedNull("sessionid", "sessionid", reader)
                    }
                }

                1 -> {
                    post = stringAdapter.fromJson(reader)
                    if (post == null) {
                        throw Util.unexpectedNull("post", "post", reader)
                    }
                }

                2 -> {
                    src = stringAdapter.fromJson(reader)
                    if (src == null) {
                        throw Util.unexpectedNull("src", "src", reader)
                    }
                }

                3 -> {
                    // A JSON null for a number fails here with unexpectedNull rather than later as
                    // a missing property.
                    ctype = intAdapter.fromJson(reader)
                    if (ctype == null) {
                        throw Util.unexpectedNull("ctype", "ctype", reader)
                    }
                }

                4 -> {
                    duration = intAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                }

                5 -> {
                    msgType = stringAdapter.fromJson(reader)
                    if (msgType == null) {
                        throw Util.unexpectedNull("msgType", "msgType", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The elvis checks run in constructor order, so the first absent key is the one reported;
        // for example, {"sessionid":"a","post":"b"} fails on src.
        val result = ChatReq(
                sessionid = sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader),
                post = post ?: throw Util.missingProperty("post", "post", reader),
                src = src ?: throw Util.missingProperty("src", "src", reader),
                ctype = ctype ?: throw Util.missingProperty("ctype", "ctype", reader),
                duration = duration ?: throw Util.missingProperty("duration", "duration", reader),
                msgType = msgType ?: throw Util.missingProperty("msgType", "msgType", reader)
        )
        return result
    }

    override fun toJson(writer: JsonWriter, value_: ChatReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, and every non-null value produces all
        // six.
        writer.beginObject()
        writer.name("sessionid")
        stringAdapter.toJson(writer, value_.sessionid)
        writer.name("post")
        stringAdapter.toJson(writer, value_.post)
        writer.name("src")
        stringAdapter.toJson(writer, value_.src)
        writer.name("ctype")
        intAdapter.toJson(writer, value_.ctype)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("msgType")
        stringAdapter.toJson(writer, value_.msgType)
        writer.endObject()
    }

    /**
     * Capacity 29 is the exact length: 21 for the prefix, 7 for ChatReq and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("ChatReq").append(')')
    }
}
