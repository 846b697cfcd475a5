/*
 * Converts CharactersSearchResponse to and from a JSON object with the single key "chars", and
 * hands the list contents to a Moshi list adapter for CharacterItem. fromJson keeps a bitmask that
 * records whether chars was read. When chars was read, it calls the primary constructor directly.
 * Otherwise it looks up a defaults constructor by reflection once, caches it and uses it. toJson
 * rejects a null value and otherwise writes chars.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CharactersSearchResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CharactersSearchResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("chars")

    private val charsAdapter: JsonAdapter<List<CharacterItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, CharacterItem::class.java), emptySet(), "chars")

    @Volatile
    private var constructorCache: Constructor<CharactersSearchResponse>? = null

    override fun fromJson(reader: JsonReader): CharactersSearchResponse {
        reader.beginObject()
        var chars: List<CharacterItem>? = null
        // Each set bit marks a parameter still to be defaulted; -1 starts with every bit set, and
        // bit 0 stands for chars.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any other key, whose name
            // and value are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    chars = charsAdapter.fromJson(reader)
                    // An explicit JSON null is rejected at once instead of falling back to the
                    // default, so chars is never null when its bit is cleared.
                    if (chars == null) {
                        throw Util.unexpectedNull("chars", "chars", reader)
                    }
                    // The bit is cleared only after the non-null check, which is what makes the
                    // later cast of chars succeed; a repeated key just overwrites chars.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        if (mask0 == 0xfffffffe.toInt()) {
            // Every defaulted parameter was read, so the primary constructor can be used
            return CharactersSearchResponse(
                chars = chars as List<CharacterItem>
            )
        }
        // Otherwise let the synthetic defaults constructor fill in the missing values
        val localConstructor: Constructor<CharactersSearchResponse> = this.constructorCache
            ?: CharactersSearchResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                // The field is volatile so other threads see the stored constructor; a race
                // between threads only repeats the reflective lookup.
                this.constructorCache = it
            }
        // Bit 0 is still set in mask0 here, so the defaults constructor supplies the declared
        // default for chars; the trailing null fills the marker parameter.
        return localConstructor.newInstance(
            chars/* 0 */,
            mask0/* 1 */,
            null/* 2 */
        )
    }

    override fun toJson(writer: JsonWriter, value_: CharactersSearchResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chars")
        charsAdapter.toJson(writer, value_.chars)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact length: 21 for the prefix, 24 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("CharactersSearchResponse").append(')')
    }
}
