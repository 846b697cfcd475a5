/*
 * Reads and writes CharactersReq, whose offset, size and shuffle have Kotlin defaults. While
 * reading, mask0 records which of those three fields appeared. When all three appeared, the
 * primary constructor is called directly. Otherwise, a reflective call to Kotlin's
 * default-argument constructor lets the class fill in the missing values. That constructor is
 * looked up once and kept in canonicalConstructor.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CharactersReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CharactersReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("classify",
            "offset",
            "size",
            "gender",
            "shuffle")

    private val classifyAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "classify")

    /**
     * This adapter also handles size, since both fields are non-null Long.
     */
    private val offsetAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "offset")

    private val genderAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "gender")

    override fun fromJson(reader: JsonReader): CharactersReq {
        var classify: String? = null
        var offset: Long = 0
        // The 0 is only a placeholder: if size is absent, its mask bit stays set and the
        // constructor substitutes 10.
        var size: Long = 0
        var gender: Int? = null
        var shuffle: String? = null
        // All bits start set. Each bit position is a parameter index (offset 1, size 2, shuffle
        // 4), and a cleared bit means that value came from JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> classify = classifyAdapter.fromJson(reader)
                1 -> {
                    // An explicit JSON null for offset fails here; it does not fall back to the
                    // default.
                    offset = offsetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offset",
                            "offset", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    size = offsetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
                            "size", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> gender = genderAdapter.fromJson(reader)
                4 -> {
                    shuffle = classifyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFE9 is -1 with bits 1, 2 and 4 cleared, meaning offset, size and shuffle were all
        // present. For {"classify":"a","size":5}, only bit 2 clears, so the reflective path runs
        // and gives offset 0 and shuffle null.
        return if (mask0 == 0xFFFFFFE9.toInt()) {
            CharactersReq(
                    classify = classify,
                    offset = offset,
                    size = size,
                    gender = gender,
                    shuffle = shuffle
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val boundConstructor: Constructor<CharactersReq> = this.canonicalConstructor ?: run {
                // The parameters are the five fields, then an int mask, then a
                // DefaultConstructorMarker, in the same order as the newInstance arguments below.
                val constructor = CharactersReq::class.java.getDeclaredConstructor(String::class.java,
                        Long::class.javaPrimitiveType, // offset
                        Long::class.javaPrimitiveType, // size
                        Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                // Two threads may both reach this lookup; each one finds and stores an equivalent
                // constructor.
                this.canonicalConstructor = constructor
                constructor
            }

            // mask0 tells the constructor which parameters to replace with defaults; the trailing
            // null fills the marker slot.
            boundConstructor.newInstance(
                    classify,
                    offset,
                    size,
                    gender,
                    shuffle,
                    mask0,
                    null
            )
        }
    }

    @Volatile
    private var canonicalConstructor: Constructor<CharactersReq>? = null

    /**
     * Writes all five fields in declaration order and does not compare them with their defaults.
     */
    override fun toJson(writer: JsonWriter, value: CharactersReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("classify")
        classifyAdapter.toJson(writer, value.classify)

        writer.name("offset")
        offsetAdapter.toJson(writer, value.offset)

        writer.name("size")
        offsetAdapter.toJson(writer, value.size)

        writer.name("gender")
        genderAdapter.toJson(writer, value.gender)

        writer.name("shuffle")
        classifyAdapter.toJson(writer, value.shuffle)

        writer.endObject()
    }

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("CharactersReq").append(')')
    }
}
