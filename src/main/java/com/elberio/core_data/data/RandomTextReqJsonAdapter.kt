/*
 * Converts RandomTextReq to and from JSON, where gender may be omitted and the data class's own
 * default then applies. fromJson records in a bitmask which keys arrived. It calls the primary
 * constructor when all of them were present, and otherwise the Kotlin default-arguments
 * constructor, found by reflection and cached in constructorRef.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class RandomTextReqJsonAdapter(moshi: Moshi) : JsonAdapter<RandomTextReq>() {
    override fun fromJson(reader: JsonReader): RandomTextReq {
        // 0 is only a placeholder; when gender is absent, the mask tells the constructor to ignore
        // it.
        var gender: Int? = 0
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gender = intAdapter.fromJson(reader)
                    if (gender == null) {
                        throw Util.unexpectedNull("gender", "gender", reader)
                    }
                    // Clearing bit 0 marks gender as supplied; starting from -1, the mask becomes
                    // -2.
                    mask = mask and 0x00000001.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == 0x00000001.inv()) {
            // Every property was present, so the primary constructor can be used.
            return RandomTextReq(gender = gender as Int)
        }
        // The reflective lookup runs on the first call that needs it, and later calls reuse the
        // cached constructor. The arguments are gender, the mask and the marker, so with no gender
        // key the mask stays -1 and the class default is used.
        val localConstructor: Constructor<RandomTextReq>? = this.constructorRef
        return if (localConstructor == null) {
            val constructor = RandomTextReq::class.java.getDeclaredConstructor(
                Integer.TYPE,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                this@RandomTextReqJsonAdapter.constructorRef = this
            }
            constructor.newInstance(gender, mask, null)
        } else {
            localConstructor.newInstance(gender, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: RandomTextReq?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("gender")
        intAdapter.toJson(writer, value_.gender)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<RandomTextReq>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("gender")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "gender")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("RandomTextReq").append(')')
    }
}
