/*
 * Converts ImMsgCharacterCardInfo to and from JSON with Moshi's streaming reader and writer.
 * Reading matches keys by index in a prebuilt Options table and tracks which ones appeared in a
 * bitmask, then uses the plain constructor if all appeared or a cached reflected defaults
 * constructor otherwise. Writing emits all three keys through one shared nullable string adapter.
 */
package com.norvonor.httplib.im

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ```kotlin
 * val moshi = Moshi.Builder().build()
 * val jsonAdapter = ImMsgCharacterCardInfoJsonAdapter(moshi)
 * ```
 */
class ImMsgCharacterCardInfoJsonAdapter(moshi: Moshi) :
    JsonAdapter<ImMsgCharacterCardInfo>() {
    /**
     * Index order here (0 chname, 1 chtitle, 2 oneInfo) must match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chname", "chtitle", "oneInfo")
    /**
     * One adapter serves all three fields because they share the type String?.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "chname")

    /**
     * Filled on first use; Volatile publishes the reference across threads, and a race only
     * repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ImMsgCharacterCardInfo>? = null

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("ImMsgCharacterCardInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): ImMsgCharacterCardInfo {
        var chname: String? = null
        var chtitle: String? = null
        var oneInfo: String? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    chname = nullableStringAdapter.fromJson(reader)
                    // A key present with JSON null still clears its bit, so the field keeps the
                    // read null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    chtitle = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    oneInfo = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, nested objects or arrays included, so
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 equals ~7, meaning bits 1, 2 and 4 are all cleared, so every key appeared; JSON
        // holding only chname leaves mask0 at -2 instead.
        if (mask0 == -8) {
            return ImMsgCharacterCardInfo(
                chname = chname,
                chtitle = chtitle,
                oneInfo = oneInfo
            )
        }
        // Missing fields take their defaults through the synthetic constructor
        val localConstructor = this.constructorRef
            ?: ImMsgCharacterCardInfo::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Bits still set in the mask mark parameters that take their defaults; with mask0 -2,
        // chtitle and oneInfo default to null.
        return localConstructor.newInstance(chname, chtitle, oneInfo, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ImMsgCharacterCardInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Null properties appear as JSON null only if the writer serializes nulls.
        writer.beginObject()
        writer.name("chname")
        nullableStringAdapter.toJson(writer, value_.chname)
        writer.name("chtitle")
        nullableStringAdapter.toJson(writer, value_.chtitle)
        writer.name("oneInfo")
        nullableStringAdapter.toJson(writer, value_.oneInfo)
        writer.endObject()
    }
}
