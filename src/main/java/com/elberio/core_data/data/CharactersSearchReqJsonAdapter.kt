/*
 * Reads and writes CharactersSearchReq, whose kw string and stype integer are both mandatory. A
 * JSON null in either field fails as soon as it is read. An absent field fails once the whole
 * object has been consumed. Unknown names are skipped.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CharactersSearchReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CharactersSearchReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("kw",
            "stype")

    private val kwAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "kw")

    private val stypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "stype")

    override fun fromJson(reader: JsonReader): CharactersSearchReq {
        var kw: String? = null
        // stype is nullable here only to mark whether it was seen; the finished request never
        // holds null.
        var stype: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> kw = kwAdapter.fromJson(reader) ?: throw Util.unexpectedNull("kw", "kw", reader)
                1 -> stype = stypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stype",
                        "stype", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If both fields are absent, the error names kw, because kw is checked first.
        return CharactersSearchReq(
                kw = kw ?: throw Util.missingProperty("kw", "kw", reader),
                stype = stype ?: throw Util.missingProperty("stype", "stype", reader)
        )
    }

    /**
     * A null value throws instead of writing JSON null; callers must wrap this adapter with
     * nullSafe() to write null.
     */
    override fun toJson(writer: JsonWriter, value: CharactersSearchReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("kw")
        kwAdapter.toJson(writer, value.kw)

        writer.name("stype")
        stypeAdapter.toJson(writer, value.stype)

        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CharactersSearchReq").append(')')
    }
}
