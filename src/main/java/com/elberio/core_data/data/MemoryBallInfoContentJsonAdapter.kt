/*
 * Converts MemoryBallInfoContent to and from a JSON object with nineteen fixed keys, using Moshi
 * adapters resolved once, when the adapter is built. Reading walks the object key by key through a
 * prebuilt option table and keeps each value in a local. It also records in a bit mask which
 * defaulted properties actually appeared. When all of them appeared the primary constructor is
 * called directly; otherwise a reflective constructor that takes the mask is looked up, cached,
 * and fills in the class defaults for the missing ones. Writing emits all nineteen keys in one
 * fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only in the property initializers to resolve field adapters; it is
 * not stored.
 */
class MemoryBallInfoContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MemoryBallInfoContent>() {
    /**
     * The position of each name here is the index selectName returns and the when branches in
     * fromJson match on, so reordering or inserting a name shifts every branch after it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "cid",
            "content",
            "ctime",
            "ctype",
            "delType",
            "duration",
            "ext",
            "id",
            "mid",
            "mkey",
            "modelName",
            "mtype",
            "score",
            "sentter",
            "sessionId",
            "src",
            "status",
            "uid",
            "utime",
        )

    /**
     * Shared by every Long field: cid, id and score all read and write through it.
     */
    private val cidAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.java,
            emptySet(),
            "cid",
        )

    /**
     * Used for the defaulted string fields content, ctime, ext, mkey, modelName, src and utime,
     * whose results are stored without a null check.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "content",
        )

    /**
     * Used for ctype, mtype and sentter; a null from it is turned into an unexpectedNull error at
     * each call site.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "ctype",
        )

    /**
     * Boxed Integer type, so delType and status can hold a JSON null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "delType",
        )

    /**
     * Boxed Long type, so duration and uid can hold a JSON null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "duration",
        )

    /**
     * A second String adapter, used for the required strings mid and sessionId, whose null results
     * are rejected.
     */
    private val midAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "mid",
        )

    @Volatile private var cachedConstructor: Constructor<MemoryBallInfoContent>? = null

    override fun fromJson(reader: JsonReader): MemoryBallInfoContent {
        // Placeholders for defaulted non-null primitives; if the key is absent its mask bit stays
        // set and the constructor uses the class default instead of this 0.
        var score = 0L
        var sentter = 0
        reader.beginObject()

        // Starts with every bit set; reading a defaulted property clears the bit at its
        // constructor position, e.g. content is position 1, so ANDing with 0xfffffffd clears bit
        // 1. A bit left set tells the synthetic constructor to use that parameter's default.
        var constructorMask = -1
        // Required properties stay null until read; they have no mask bit, so their absence is
        // only detected after the object ends.
        var cid: Long? = null
        var ctype: Int? = null
        var id: Long? = null
        var mtype: Int? = null
        var content: String? = null
        var ctime: String? = null
        var delType: Int? = null
        var duration: Long? = null
        var ext: String? = null
        var mid: String? = null
        var mkey: String? = null
        var modelName: String? = null
        var sessionId: String? = null
        var src: String? = null
        var status: Int? = null
        var uid: Long? = null
        var utime: String? = null

        // A key repeated in the JSON overwrites the earlier value, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for a required key fails here, while reading, rather
                    // than at construction.
                    cid = cidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
                }
                1 -> {
                    // Whatever the adapter returns, including null, is stored and the bit is still
                    // cleared, so an explicit null replaces the class default.
                    content = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xfffffffd.toInt()
                }
                2 -> {
                    ctime = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xfffffffb.toInt()
                }
                3 -> {
                    ctype = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctype", "ctype", reader)
                }
                4 -> {
                    delType = nullableIntAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xffffffef.toInt()
                }
                5 -> {
                    duration = nullableLongAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xffffffdf.toInt()
                }
                6 -> {
                    ext = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xffffffbf.toInt()
                }
                7 -> {
                    id = cidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                }
                8 -> {
                    mid = midAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
                }
                9 -> {
                    mkey = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xfffffdff.toInt()
                }
                10 -> {
                    modelName = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xfffffbff.toInt()
                }
                11 -> {
                    mtype = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mtype", "mtype", reader)
                }
                12 -> {
                    // score and sentter are non-null but defaulted: a JSON null throws here, while
                    // an absent key leaves bit 12 or 13 set.
                    score = cidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("score", "score", reader)
                    constructorMask = constructorMask and 0xffffefff.toInt()
                }
                13 -> {
                    sentter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sentter", "sentter", reader)
                    constructorMask = constructorMask and 0xffffdfff.toInt()
                }
                14 -> {
                    sessionId = midAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId", "sessionId", reader)
                }
                15 -> {
                    src = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xffff7fff.toInt()
                }
                16 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xfffeffff.toInt()
                }
                17 -> {
                    uid = nullableLongAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xfffdffff.toInt()
                }
                18 -> {
                    utime = stringAdapter.fromJson(reader)
                    constructorMask = constructorMask and 0xfffbffff.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped name and value together, so extra fields are
                    // ignored instead of failing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The check below compares the mask with -505463, which is -1 with bits 1, 2, 4, 5, 6, 9,
        // 10, 12, 13, 15, 16, 17 and 18 cleared (those bits sum to 505462), the thirteen positions
        // of the defaulted properties.
        reader.endObject()

        // Every property that has a default value was present, so the primary constructor can be used
        if (constructorMask == -505463) {
            // Required values are checked again here because a key that never appeared is still
            // null; that case surfaces as missingProperty.
            return MemoryBallInfoContent(
                cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
                content = content,
                ctime = ctime,
                ctype = ctype ?: throw Util.missingProperty("ctype", "ctype", reader),
                delType = delType,
                duration = duration,
                ext = ext,
                id = id ?: throw Util.missingProperty("id", "id", reader),
                mid = mid ?: throw Util.missingProperty("mid", "mid", reader),
                mkey = mkey,
                modelName = modelName,
                mtype = mtype ?: throw Util.missingProperty("mtype", "mtype", reader),
                score = score,
                sentter = sentter,
                sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader),
                src = src,
                status = status,
                uid = uid,
                utime = utime,
            )
        } else {
            // The parameter list follows the nineteen properties in declaration order, with
            // primitive types for non-null Long and Int and boxed types for nullable ones. It ends
            // with the Int mask and the DefaultConstructorMarker type that Kotlin adds to its
            // synthetic defaults constructor.
            val constructor =
                cachedConstructor
                    ?: MemoryBallInfoContent::class.java.getDeclaredConstructor(
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaObjectType,
                        Long::class.javaObjectType,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Long::class.javaObjectType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                        ).also { cachedConstructor = it }

            // Twenty-one slots matching the looked-up signature: nineteen property values, the
            // mask at index 19 and a null marker at index 20.
            val args =
                arrayOfNulls<Any>(21).apply {
                    // Required checks run in slot order, so when several are missing the first one
                    // listed is the one reported.
                    this[0] = cid ?: throw Util.missingProperty("cid", "cid", reader)
                    this[1] = content
                    this[2] = ctime
                    this[3] = ctype ?: throw Util.missingProperty("ctype", "ctype", reader)
                    this[4] = delType
                    this[5] = duration
                    this[6] = ext
                    this[7] = id ?: throw Util.missingProperty("id", "id", reader)
                    this[8] = mid ?: throw Util.missingProperty("mid", "mid", reader)
                    this[9] = mkey
                    this[10] = modelName
                    this[11] = mtype ?: throw Util.missingProperty("mtype", "mtype", reader)
                    // Passed even when absent; a set mask bit makes the constructor discard the
                    // placeholder.
                    this[12] = score
                    this[13] = sentter
                    this[14] = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", reader)
                    this[15] = src
                    this[16] = status
                    this[17] = uid
                    this[18] = utime
                    this[19] = constructorMask
                    this[20] = null
                }

            // Reflection unboxes the Long and Int values for primitive parameters; an exception
            // thrown inside the constructor arrives wrapped in InvocationTargetException.
            return constructor.newInstance(*args)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: MemoryBallInfoContent?,
    ) {
        // Fails on null instead of writing a JSON null; callers that need null support must wrap
        // this adapter with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every key is written in this fixed order, regardless of which keys were present when the
        // object was read.
        writer.beginObject()
        writer.name("cid")
        cidAdapter.toJson(writer, value.cid)

        writer.name("content")
        stringAdapter.toJson(writer, value.content)

        writer.name("ctime")
        stringAdapter.toJson(writer, value.ctime)

        writer.name("ctype")
        intAdapter.toJson(writer, value.ctype)

        writer.name("delType")
        nullableIntAdapter.toJson(writer, value.delType)

        writer.name("duration")
        nullableLongAdapter.toJson(writer, value.duration)

        writer.name("ext")
        stringAdapter.toJson(writer, value.ext)

        writer.name("id")
        cidAdapter.toJson(writer, value.id)

        writer.name("mid")
        // mid and sessionId share this adapter, just as reading does.
        midAdapter.toJson(writer, value.mid)

        writer.name("mkey")
        stringAdapter.toJson(writer, value.mkey)

        writer.name("modelName")
        stringAdapter.toJson(writer, value.modelName)

        writer.name("mtype")
        intAdapter.toJson(writer, value.mtype)

        writer.name("score")
        // score goes through the shared Long adapter, the same one used for cid and id.
        cidAdapter.toJson(writer, value.score)

        writer.name("sentter")
        intAdapter.toJson(writer, value.sentter)

        writer.name("sessionId")
        midAdapter.toJson(writer, value.sessionId)

        writer.name("src")
        stringAdapter.toJson(writer, value.src)

        writer.name("status")
        nullableIntAdapter.toJson(writer, value.status)

        writer.name("uid")
        nullableLongAdapter.toJson(writer, value.uid)

        writer.name("utime")
        stringAdapter.toJson(writer, value.utime)

        writer.endObject()
    }

    /**
     * Capacity 43 is the exact length: 21 characters for "GeneratedJsonAdapter(", 21 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("MemoryBallInfoContent").append(')')
        }
}
