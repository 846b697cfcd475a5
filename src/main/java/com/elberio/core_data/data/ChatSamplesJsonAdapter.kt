/*
 * Converts ChatSamples to and from JSON with a required long "cid" and an optional "samples" list.
 * fromJson uses a bitmask to tell whether the samples key appeared. If it did, the primary
 * constructor gets whatever was read, even null. If not, a cached reflective defaults constructor
 * applies samples' declared default. Both paths throw when cid is absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatSamplesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatSamples>() {
    private val options: JsonReader.Options = JsonReader.Options.of("cid", "samples")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "cid")

    private val samplesAdapter: JsonAdapter<List<ExampleConvoItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ExampleConvoItem::class.java), emptySet(), "samples")

    @Volatile
    private var constructorCache: Constructor<ChatSamples>? = null

    override fun fromJson(reader: JsonReader): ChatSamples {
        reader.beginObject()
        var cid: Long? = null
        var samples: List<ExampleConvoItem>? = null
        // Bit 1 stands for samples; cid has no default, so bit 0 is never cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    cid = longAdapter.fromJson(reader)
                    if (cid == null) {
                        throw Util.unexpectedNull("cid", "cid", reader)
                    }
                }

                1 -> {
                    samples = samplesAdapter.fromJson(reader)
                    // There is no null check here, so a JSON null for samples counts as present
                    // and clears bit 1, just as a list does.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // For example, {"cid":5,"samples":null} leaves mask0 at 0xfffffffd and takes this branch,
        // while {"cid":5} leaves it at -1 and falls through.
        if (mask0 == 0xfffffffd.toInt()) {
            // Every defaulted parameter was read, so the primary constructor can be used
            return ChatSamples(
                cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
                samples = samples
            )
        }
        // Otherwise let the synthetic defaults constructor fill in the missing values
        val localConstructor: Constructor<ChatSamples> = this.constructorCache
            ?: ChatSamples::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // Storing the constructor in the volatile field saves later calls the reflective
                // lookup; a race between threads only repeats that lookup.
                this.constructorCache = it
            }
        // cid is checked again because this path also requires it, and mask0 tells the constructor
        // which parameters to default.
        return localConstructor.newInstance(
            cid ?: throw Util.missingProperty("cid", "cid", reader)/* 0 */,
            samples/* 1 */,
            mask0/* 2 */,
            null/* 3 */
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatSamples?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cid")
        longAdapter.toJson(writer, value_.cid)
        writer.name("samples")
        samplesAdapter.toJson(writer, value_.samples)
        writer.endObject()
    }

    /**
     * Capacity 33 is the exact length: 21 for the prefix, 11 for ChatSamples and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("ChatSamples").append(')')
    }
}
