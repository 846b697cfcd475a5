/*
 * Converts CharSetStatus to and from JSON, where all three fields are optional and may be null.
 * fromJson records in a bit mask which keys it saw. If all three appeared, it calls the normal
 * constructor. Otherwise it calls the Kotlin defaults constructor, found by reflection, which
 * fills each unseen parameter with its default. That constructor is looked up when first needed
 * and cached in constructorRef for later calls. toJson always writes all three keys.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CharSetStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CharSetStatus>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ckey", "cstr", "cvalue")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "ckey")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "cvalue")

    /**
     * Volatile, so a constructor cached by one thread is visible to the others. Two threads racing
     * here may each do the lookup before either one stores it.
     */
    @Volatile
    private var constructorRef: Constructor<CharSetStatus>? = null

    override fun fromJson(reader: JsonReader): CharSetStatus {
        var ckey: String? = null
        var cstr: String? = null
        var cvalue: Int? = null
        reader.beginObject()
        // The mask starts with every bit set. Clearing bit 0, 1 or 2 marks ckey, cstr or cvalue as
        // read. Bits still set tell the defaults constructor which parameters to default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ckey = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    cstr = stringAdapter.fromJson(reader)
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
        // 0xfffffff8 is -1 with bits 0 to 2 cleared, so all three keys were present. For example,
        // if only ckey was seen the mask is 0xfffffffe, and the reflective path defaults cstr and
        // cvalue.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CharSetStatus(
                ckey = ckey,
                cstr = cstr,
                cvalue = cvalue
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CharSetStatus> = this.constructorRef ?:
            CharSetStatus::class.java.getDeclaredConstructor(kotlin.String::class.java,
                kotlin.String::class.java,
                kotlin.Int::class.javaObjectType,
                kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            return localConstructor.newInstance(
                ckey,
                cstr,
                cvalue,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CharSetStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ckey")
        stringAdapter.toJson(writer, value.ckey)
        writer.name("cstr")
        stringAdapter.toJson(writer, value.cstr)
        writer.name("cvalue")
        integerAdapter.toJson(writer, value.cvalue)
        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CharSetStatus").append(')')
    }
}
