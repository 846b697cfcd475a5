/*
 * Converts CharSetStatusReq to and from JSON. cid is a required, non-null number, while ckey and
 * cvalue are optional. fromJson tracks in a bit mask which optional keys appeared. If both did, it
 * uses the direct constructor; otherwise it uses the reflected Kotlin defaults constructor, which
 * is cached in constructorRef on first use. Either path throws missingProperty if cid never
 * appeared. toJson writes cid, ckey and cvalue in that order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CharSetStatusReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CharSetStatusReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cid", "ckey", "cvalue")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "cid")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "ckey")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "cvalue")

    @Volatile
    private var constructorRef: Constructor<CharSetStatusReq>? = null

    override fun fromJson(reader: JsonReader): CharSetStatusReq {
        var cid: Long? = null
        var ckey: String? = null
        var cvalue: Int? = null
        reader.beginObject()
        // Bit 0 belongs to cid, which has no default, so it is never cleared. Bits 1 and 2 track
        // ckey and cvalue.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null cid is never stored, so by the end of the loop cid is either a Long or
                // still absent.
                0 -> cid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid",
                    reader)

                1 -> {
                    ckey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    cvalue = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, so both optional keys were seen. For
        // example, {"cid":5,"ckey":"a"} leaves the mask at 0xfffffffd, which takes the reflective
        // path and defaults cvalue.
        if (mask0 == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CharSetStatusReq(
                cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
                ckey = ckey,
                cvalue = cvalue
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CharSetStatusReq> = this.constructorRef ?:
            CharSetStatusReq::class.java.getDeclaredConstructor(kotlin.Long::class.javaPrimitiveType,
                kotlin.String::class.java, kotlin.Int::class.javaObjectType,
                kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                cid ?: throw Util.missingProperty("cid", "cid", reader),
                ckey,
                cvalue,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CharSetStatusReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cid")
        longAdapter.toJson(writer, value.cid)
        writer.name("ckey")
        stringAdapter.toJson(writer, value.ckey)
        writer.name("cvalue")
        integerAdapter.toJson(writer, value.cvalue)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("CharSetStatusReq").append(')')
    }
}
