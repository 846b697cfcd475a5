/*
 * Converts CharacterUpdateReq to and from JSON with Moshi, in the shape of a generated adapter.
 * The constructor looks up one delegate adapter per field type, and all methods share these
 * delegates. fromJson reads the object key by key through the options table into local variables,
 * while a bit mask records which parameters that have Kotlin defaults were actually present. If
 * every one was present, the primary constructor is called directly. Otherwise the synthetic
 * default-arguments constructor is found by reflection, cached in constructorRef and called with
 * the mask, so missing fields take their declared defaults.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * 生成 CharacterUpdateReq 的 JsonAdapter
 */
class CharacterUpdateReqJsonAdapter(moshi: Moshi) : JsonAdapter<CharacterUpdateReq>() {
    /**
     * The position of each key here is the index that selectName returns in fromJson, so moving a
     * key means moving its matching when branch too.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
        "cid",
        "chname",
        "greating",
        "shortInfo",
        "classify",
        "gender",
        "scope",
        "voice",
        "pubStat",
        "avatar",
        "avatarType",
        "oneInfo",
        "createType",
        "tagNameArr",
        "suggestReply"
    )
    /**
     * Each delegate is resolved once per adapter instance and shared by every field of that type,
     * so stringAdapter also reads greating, classify and oneInfo.
     */
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "cid")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "chname")
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "shortInfo")
    /**
     * javaObjectType asks for the boxed Integer so this delegate can carry null, unlike intAdapter
     * below, which uses the primitive class for non-null fields.
     */
    val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "gender")
    val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "scope")
    val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "voice")
    val stringListAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tagNameArr")

    @Volatile
    var constructorRef: Constructor<CharacterUpdateReq>? = null
    override fun fromJson(reader: JsonReader): CharacterUpdateReq {
        var cid: Long? = null
        var chname: String? = null
        var greating: String? = null
        var shortInfo: String? = null
        var classify: String? = null
        var gender: Int? = null
        // Zero is only a placeholder for a primitive parameter: if the key is absent, its mask bit
        // stays set and the constructor uses the declared default instead (same for pubStat and
        // createType).
        var scope: Int? = 0
        var voice: Long? = null
        var pubStat: Int? = 0
        var avatar: String? = null
        var avatarType: Int? = null
        var oneInfo: String? = null
        var createType: Int? = 0
        var tagNameArr: List<String>? = null
        var suggestReply: List<String>? = null

        reader.beginObject()
        // All bits start set; bit k stands for constructor parameter k, and clearing it marks the
        // value as read. Bit 0 belongs to cid, which has no default, so it is never cleared.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // 其他名称：跳过
                    reader.skipName()
                    // Unknown keys are consumed together with their values so the reader is
                    // positioned at the next name.
                    reader.skipValue()
                }
                0 -> {
                    // cid clears no mask bit; whether it was present is checked after the loop
                    // instead.
                    cid = longAdapter.fromJson(reader)
                    if (cid == null) {
                        throw Util.unexpectedNull("cid", "cid", reader)
                    }
                }
                1 -> {
                    chname = stringAdapter.fromJson(reader)
                    // A key present with an explicit null for a non-null field throws rather than
                    // falling back to the default.
                    if (chname == null) {
                        throw Util.unexpectedNull("chname", "chname", reader)
                    } else {
                        mask = mask and 2.inv()
                    }
                }
                2 -> {
                    greating = stringAdapter.fromJson(reader)
                    if (greating == null) {
                        throw Util.unexpectedNull("greating", "greating", reader)
                    } else {
                        mask = mask and 4.inv()
                    }
                }
                3 -> {
                    // For nullable fields an explicit null still counts as present, so the null is
                    // kept; for avatarType this replaces the Default value with null.
                    shortInfo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    classify = stringAdapter.fromJson(reader)
                    if (classify == null) {
                        throw Util.unexpectedNull("classify", "classify", reader)
                    } else {
                        mask = mask and 16.inv()
                    }
                }
                5 -> {
                    gender = nullableIntAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    scope = intAdapter.fromJson(reader)
                    if (scope == null) {
                        throw Util.unexpectedNull("scope", "scope", reader)
                    } else {
                        mask = mask and 64.inv()
                    }
                }
                7 -> {
                    voice = nullableLongAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    pubStat = intAdapter.fromJson(reader)
                    if (pubStat == null) {
                        throw Util.unexpectedNull("pubStat", "pubStat", reader)
                    } else {
                        mask = mask and 256.inv()
                    }
                }
                9 -> {
                    avatar = nullableStringAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    avatarType = nullableIntAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    oneInfo = stringAdapter.fromJson(reader)
                    if (oneInfo == null) {
                        throw Util.unexpectedNull("oneInfo", "oneInfo", reader)
                    } else {
                        mask = mask and 2048.inv()
                    }
                }
                12 -> {
                    createType = intAdapter.fromJson(reader)
                    if (createType == null) {
                        throw Util.unexpectedNull("createType", "createType", reader)
                    } else {
                        mask = mask and 4096.inv()
                    }
                }
                13 -> {
                    tagNameArr = stringListAdapter.fromJson(reader)
                    if (tagNameArr == null) {
                        throw Util.unexpectedNull("tagNameArr", "tagNameArr", reader)
                    } else {
                        mask = mask and 8192.inv()
                    }
                }

                14 -> {
                    suggestReply = stringListAdapter.fromJson(reader)
                    if (suggestReply == null) {
                        throw Util.unexpectedNull("suggestReply", "suggestReply", reader)
                    } else {
                        mask = mask and (16384).inv()
                    }
                }
            }
        }

        reader.endObject()
        // -32767 is -1 with bits 1 through 14 cleared (-1 and not 32766), meaning every defaulted
        // field was read. Example: if only voice is missing, bit 7 stays set, mask is -32639, and
        // the reflective path below runs.
        if (mask == -32767) {
            // 没有默认值参数，直接构造
            return cid?.let {
                // The casts and !! cannot fail here, because a cleared bit means that field was
                // read and checked as non-null.
                CharacterUpdateReq(
                    it,
                    chname as String,
                    greating as String,
                    shortInfo,
                    classify as String,
                    gender,
                    scope!!,
                    voice,
                    pubStat!!,
                    avatar,
                    avatarType,
                    oneInfo as String,
                    createType!!,
                    tagNameArr as List<String>,
                    suggestReply as List<String>
                )
            } ?: throw Util.missingProperty("cid", "cid", reader)
        }

        // 使用合适的默认值进行反射调用
        val localConstructor = constructorRef ?: run {
            // The types must match the synthetic constructor exactly: the fifteen declared types,
            // with primitives where the property is a non-null Int or Long, followed by the Int
            // mask and the marker class.
            CharacterUpdateReq::class.java.getDeclaredConstructor(
                Long::class.javaPrimitiveType, // 原始类型
                String::class.java, // 引用类型
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,      // 可空引用类型
                Int::class.javaPrimitiveType,
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                List::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,   // 默认值掩码
                Util.DEFAULT_CONSTRUCTOR_MARKER         // 构造函数标记
            ).also { constructorRef = it }
        }

        // Argument order mirrors the constructor parameters, and the trailing null fills the
        // marker slot. Absent fields pass null or the zero placeholder, which the constructor
        // ignores because their bit is still set.
        val result = arrayOf(
            cid?.let { it } ?: throw Util.missingProperty("cid", "cid", reader),
            chname, greating, shortInfo, classify,
            gender, scope, voice, pubStat, avatar,
            avatarType, oneInfo, createType, tagNameArr, suggestReply, mask, null
        )

        return localConstructor.newInstance(*result)
    }

    /**
     * Writes each of the fifteen properties in declaration order, using the same key names that
     * fromJson reads.
     */
    override fun toJson(writer: JsonWriter, value_: CharacterUpdateReq?) {
        // 确保 `value_` 不为空
        if (value_ == null) {
            // Only a non-null instance can be written; nullable values need the adapter wrapped
            // with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        // 写入每个字段
        writer.name("cid")
        longAdapter.toJson(writer, value_.cid)

        writer.name("chname")
        stringAdapter.toJson(writer, value_.chname)

        writer.name("greating")
        stringAdapter.toJson(writer, value_.greating)

        writer.name("shortInfo")
        nullableStringAdapter.toJson(writer, value_.shortInfo)

        writer.name("classify")
        stringAdapter.toJson(writer, value_.classify)

        writer.name("gender")
        nullableIntAdapter.toJson(writer, value_.gender)

        writer.name("scope")
        intAdapter.toJson(writer, value_.scope)

        writer.name("voice")
        nullableLongAdapter.toJson(writer, value_.voice)

        writer.name("pubStat")
        intAdapter.toJson(writer, value_.pubStat)

        writer.name("avatar")
        nullableStringAdapter.toJson(writer, value_.avatar)

        writer.name("avatarType")
        nullableIntAdapter.toJson(writer, value_.avatarType)

        writer.name("oneInfo")
        stringAdapter.toJson(writer, value_.oneInfo)

        writer.name("createType")
        intAdapter.toJson(writer, value_.createType)

        writer.name("tagNameArr")
        stringListAdapter.toJson(writer, value_.tagNameArr)

        writer.name("suggestReply")
        stringListAdapter.toJson(writer, value_.suggestReply)

        writer.endObject()
    }
    /**
     * Produces GeneratedJsonAdapter(CharacterUpdateReq), and the initial capacity of 40 is exactly
     * the length of that text.
     */
    override fun toString(): String  {
        return StringBuilder(40).run {
            append("GeneratedJsonAdapter")
            append('(')
            append("CharacterUpdateReq")
            append(')')
            toString()
        }
    }

}
