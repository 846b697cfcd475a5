/*
 * Converts ReGenReq to and from JSON, requiring sessionid and letting upTim fall back to its
 * default of 1. fromJson notes in a bitmask whether upTim arrived. It then calls the primary
 * constructor if it did, or else a reflected default-arguments constructor cached in
 * constructorRef. toJson always writes both keys.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ReGenReqJsonAdapter(moshi: Moshi) : JsonAdapter<ReGenReq>() {
    override fun fromJson(reader: JsonReader): ReGenReq {
        var sessionid: String? = null
        var upTim: Int? = 0
        // Bits stand for constructor parameters by position, so upTim is bit 1. Only that bit is
        // ever cleared, and sessionid is checked on its own.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> sessionid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionid", "sessionid", reader)
                1 -> {
                    upTim = intAdapter.fromJson(reader)
                    if (upTim == null) {
                        throw Util.unexpectedNull("upTim", "upTim", reader)
                    }
                    mask = mask and 0x00000002.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"sessionid":"a","upTim":5} the mask is -1 with bit 1 cleared, which is -3, and the
        // primary constructor gets 5. With no upTim key the mask stays -1 and the branch below
        // runs.
        if (mask == 0x00000002.inv()) {
            // Every defaulted property was present, so the primary constructor can be used.
            return ReGenReq(
                sessionid = sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader),
                upTim = upTim as Int
            )
        }
        val localConstructor: Constructor<ReGenReq>? = this.constructorRef
        return if (localConstructor == null) {
            val constructor = ReGenReq::class.java.getDeclaredConstructor(
                String::class.java,
                Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                this@ReGenReqJsonAdapter.constructorRef = this
            }
            // Here upTim is still the placeholder 0 and its mask bit is set, so the constructor
            // substitutes 1. sessionid is checked first, so a missing one throws before any
            // instance is made.
            constructor.newInstance(
            sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader),
            upTim,
            mask,
            null)
        } else {
            localConstructor.newInstance(sessionid ?: throw Util.missingProperty("sessionid", "sessionid",
            reader), upTim, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ReGenReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("sessionid")
        stringAdapter.toJson(writer, value_.sessionid)
        writer.name("upTim")
        intAdapter.toJson(writer, value_.upTim)
        writer.endObject()
    }

    /**
     * Volatile, so a constructor cached by one thread is seen by others; threads racing on the
     * first call may each look it up, and the last write is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ReGenReq>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("sessionid", "upTim")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
    "sessionid")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "upTim")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("ReGenReq").append(')')
    }
}
