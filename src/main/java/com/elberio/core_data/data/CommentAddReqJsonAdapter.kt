/*
 * Converts CommentAddReq to and from JSON through Moshi's JsonReader and JsonWriter. fromJson
 * reads keys into locals and clears a mask bit for each defaulted key present. It builds the
 * instance directly when all five defaulted keys appeared, and otherwise through the reflective
 * defaults constructor cached in constructorRef, which substitutes the defaults declared in
 * CommentAddReq. toJson writes all seven properties under the same key names. fromJson throws only
 * when content is missing or null, or when location is null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentAddReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommentAddReq>() {

    /**
     * Indices run 0–6 in this order. Mask bits 0, 1, 2, 3 and 6 are cleared for atUid, cfid, csid,
     * cid and location.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("atUid", "cfid", "csid", "cid",
        "mid", "content", "location")

    /**
     * One Long? adapter serves atUid, cfid, csid, cid and mid, for both reading and writing,
     * because all five share that type.
     */
    private val atUidAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "atUid")

    private val contentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "content")

    private val locationAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "location")

    @Volatile
    private var constructorRef: Constructor<CommentAddReq>? = null

    override fun fromJson(reader: JsonReader): CommentAddReq {
        var atUid: Long? = null
        var cfid: Long? = null
        var csid: Long? = null
        var cid: Long? = null
        var mid: Long? = null
        var content: String? = null
        // location starts at 0 only so the primitive Int slot of the reflective call has a value.
        // If the key is absent, bit 6 stays set and CommentLocation.CommentPage.value replaces the
        // 0.
        var location: Int? = 0
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    atUid = atUidAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    cfid = atUidAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    csid = atUidAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    cid = atUidAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                // mid has no default and clears no mask bit. It stays null when absent or null.
                4 -> mid = atUidAdapter.fromJson(reader)
                // content has no default and clears no bit. It may be absent while reading, but it
                // is required before either constructor call.
                5 -> content = contentAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("content", "content", reader)
                6 -> {
                    location = locationAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("location", "location", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -80 is ~0x4f, meaning all five defaulted keys (bits 0, 1, 2, 3, 6) were present.
        if (mask0 == -80) {
            // Every parameter with a default was read, so the constructor is called directly
            return CommentAddReq(
                atUid = atUid,
                cfid = cfid,
                csid = csid,
                cid = cid,
                mid = mid,
                content = content ?: throw Util.missingProperty("content", "content", reader),
                location = location as Int
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values
        val localConstructor: Constructor<CommentAddReq> = this.constructorRef
            ?: CommentAddReq::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // Example: the JSON {"content":"hi","location":2} clears only bit 6, giving mask0 -65, so
        // this path runs. The four defaulted Long fields become null and location keeps 2. The
        // trailing null fills the DefaultConstructorMarker slot.
        return localConstructor.newInstance(
            atUid,
            cfid,
            csid,
            cid,
            mid,
            content ?: throw Util.missingProperty("content", "content", reader),
            location,
            mask0,
            null
        )
    }

    /**
     * Every property is written, nullable ones included, in the same order as the options list; a
     * null root value throws.
     */
    override fun toJson(writer: JsonWriter, value: CommentAddReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("atUid")
        atUidAdapter.toJson(writer, value.atUid)
        writer.name("cfid")
        atUidAdapter.toJson(writer, value.cfid)
        writer.name("csid")
        atUidAdapter.toJson(writer, value.csid)
        writer.name("cid")
        atUidAdapter.toJson(writer, value.cid)
        writer.name("mid")
        atUidAdapter.toJson(writer, value.mid)
        writer.name("content")
        contentAdapter.toJson(writer, value.content)
        writer.name("location")
        locationAdapter.toJson(writer, value.location)
        writer.endObject()
    }

    /**
     * 35 is the length of "GeneratedJsonAdapter(CommentAddReq)": 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(")
            append("CommentAddReq")
            append(')')
        }
}
