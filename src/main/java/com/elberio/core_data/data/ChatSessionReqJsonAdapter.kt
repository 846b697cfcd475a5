/*
 * Reads and writes ChatSessionReq as a JSON object with Moshi. fromJson gathers the two known keys
 * into locals, skips unknown ones, and builds the object only after the whole JSON object is read.
 * A missing cid fails at that point. toJson writes both keys, including imCid when it is null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChatSessionReqJsonAdapter(moshi: Moshi) : JsonAdapter<ChatSessionReq>() {
    private val options = JsonReader.Options.of("cid", "imCid")

    private val cidAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "cid")

    private val imCidAdapter = moshi.adapter<String>(String::class.java, emptySet(), "imCid")

    override fun toString(): String = buildString(36) {
            append("GeneratedJsonAdapter(").append("ChatSessionReq").append(')') }

    override fun fromJson(reader: JsonReader): ChatSessionReq {
        var cid: Long? = null
        var imCid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result for cid fails here with an error naming the field; an absent cid
                // is instead caught at construction below.
                0 -> cid = cidAdapter.fromJson(reader)
                ?: throw Util.unexpectedNull("cid", "cid", reader)
                1 -> imCid = imCidAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The data class has no defaults, so cid must be present; imCid stays null if absent.
        return ChatSessionReq(
            cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
            imCid = imCid
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatSessionReq?) {
        when(value_) {
            // A null value fails here, so callers writing nullable values must use nullSafe().
            null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> {
                writer.beginObject()
                writer.name("cid")
                cidAdapter.toJson(writer, value_.cid)
                writer.name("imCid")
                imCidAdapter.toJson(writer, value_.imCid)
                writer.endObject()
            }
        }
    }
}
