/*
 * Converts JSON objects to UserInfoResponse and back with Moshi, using one shared delegate adapter
 * per value type. fromJson matches each name against options by index, stores the value in a
 * local, and clears a bit in mask0 for the two defaulted parameters, childModeCfg and pushStatus.
 * If both were present it calls the constructor directly; otherwise it reflectively calls the
 * default-arguments constructor, which is cached in constructorRef after the first lookup. toJson
 * writes every property in a fixed order under the same names that fromJson accepts.
 */
package com.elberio.utils.env

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

public class UserInfoResponseJsonAdapter(
        moshi: Moshi
) : JsonAdapter<UserInfoResponse>() {
    /**
     * Each name's index here must equal its branch number in fromJson's when, so reordering or
     * inserting a name means renumbering those branches. Index 18, "youth", fills childModeCfg.
     */
    val options: JsonReader.Options = JsonReader.Options.of(
            "age",
            "avatar",
            "ctime",
            "email",
            "gender",
            "isNew",
            "level",
            "phone",
            "platform",
            "review",
            "srcChannel",
            "srcid",
            "status",
            "tags",
            "uid",
            "username",
            "utime",
            "version",
            "youth",
            "pushStatus")

    /**
     * A single Int adapter is shared by every Int property, not only age; the same holds for the
     * String and Long adapters below.
     */
    val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "age")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "avatar")

    val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "uid")

    val childModeCfgAdapter: JsonAdapter<ChildModeCfg?> = moshi.adapter(ChildModeCfg::class.java,
          emptySet(), "childModeCfg")

    /**
     * Starts null and is set on the first fromJson that lacks a defaulted field. Two threads may
     * both do the lookup, but each stores an equivalent constructor, so the last write does no
     * harm.
     */
    @Volatile
    var constructorRef: Constructor<UserInfoResponse>? = null

    public override fun fromJson(reader: JsonReader): UserInfoResponse {
        var age: Int? = null
        var avatar: String? = null
        var ctime: String? = null
        var email: String? = null
        var gender: Int? = null
        var isNew: Int? = null
        var level: Int? = null
        var phone: String? = null
        var platform: String? = null
        var review: Int? = null
        var srcChannel: Int? = null
        var srcid: String? = null
        var status: Int? = null
        var tags: String? = null
        var uid: Long? = null
        var username: String? = null
        var utime: String? = null
        var version: String? = null
        var childModeCfg: ChildModeCfg? = null
        var pushStatus: Int? = null
        // Bits cleared here mark the defaulted parameters that were present in the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of a known name, or -1 for any name that is not in
            // options.
            when (reader.selectName(options)) {
                0 -> age = intAdapter.fromJson(reader)
                1 -> avatar = stringAdapter.fromJson(reader)
                2 -> ctime = stringAdapter.fromJson(reader)
                3 -> email = stringAdapter.fromJson(reader)
                4 -> gender = intAdapter.fromJson(reader)
                5 -> isNew = intAdapter.fromJson(reader)
                6 -> level = intAdapter.fromJson(reader)
                7 -> phone = stringAdapter.fromJson(reader)
                8 -> platform = stringAdapter.fromJson(reader)
                9 -> review = intAdapter.fromJson(reader)
                10 -> srcChannel = intAdapter.fromJson(reader)
                11 -> srcid = stringAdapter.fromJson(reader)
                12 -> status = intAdapter.fromJson(reader)
                13 -> tags = stringAdapter.fromJson(reader)
                14 -> uid = longAdapter.fromJson(reader)
                15 -> username = stringAdapter.fromJson(reader)
                16 -> utime = stringAdapter.fromJson(reader)
                17 -> version = stringAdapter.fromJson(reader)
                18 -> {
                    childModeCfg = childModeCfgAdapter.fromJson(reader)
                    // -262145 is ~(1 shl 18), so this clears only bit 18 (childModeCfg). An
                    // explicit JSON null still clears it, so the constructor gets that null
                    // instead of the default. A repeated key overwrites the earlier value, and
                    // clearing the bit again changes nothing.
                    mask0 = mask0 and -262145
                }
                19 -> {
                    pushStatus = intAdapter.fromJson(reader)
                    // -524289 is ~(1 shl 19), so this clears only bit 19 (pushStatus).
                    mask0 = mask0 and -524289
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -786433 is ~((1 shl 18) or (1 shl 19)), which holds only when both bits were cleared.
        // For example, JSON with "youth" but no "pushStatus" leaves mask0 at -262145, so parsing
        // takes the reflective path below.
        if (mask0 == -786433) {
            return UserInfoResponse(
                    age = age,
                    avatar = avatar,
                    ctime = ctime,
                    email = email,
                    gender = gender,
                    isNew = isNew,
                    level = level,
                    phone = phone,
                    platform = platform,
                    review = review,
                    srcChannel = srcChannel,
                    srcid = srcid,
                    status = status,
                    tags = tags,
                    uid = uid,
                    username = username,
                    utime = utime,
                    version = version,
                    childModeCfg = childModeCfg,
                    pushStatus= pushStatus
            )
        }
        // Some defaulted values are missing: go through the synthetic default-arguments constructor.
        val localConstructor: Constructor<UserInfoResponse> = this.constructorRef
                ?: UserInfoResponse::class.java.getDeclaredConstructor(
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        Long::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        ChildModeCfg::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // Arguments follow the parameter types listed above: the 20 values, then mask0 as the
        // primitive int, then null for the marker. Bit 19 still set, for instance, makes the
        // constructor use the default for pushStatus.
        return localConstructor.newInstance(
                age,
                avatar,
                ctime,
                email,
                gender,
                isNew,
                level,
                phone,
                platform,
                review,
                srcChannel,
                srcid,
                status,
                tags,
                uid,
                username,
                utime,
                version,
                childModeCfg,
                pushStatus,
                mask0,
                null
        )
    }

    /**
     * Throws on a null value instead of writing JSON null; a nullSafe() wrapper is needed for
     * nullable values.
     */
    public override fun toJson(writer: JsonWriter, value_: UserInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("age")
        intAdapter.toJson(writer, value_.age)

        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)

        writer.name("ctime")
        stringAdapter.toJson(writer, value_.ctime)

        writer.name("email")
        stringAdapter.toJson(writer, value_.email)

        writer.name("gender")
        intAdapter.toJson(writer, value_.gender)

        writer.name("isNew")
        intAdapter.toJson(writer, value_.isNew)

        writer.name("level")
        intAdapter.toJson(writer, value_.level)

        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)

        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)

        writer.name("review")
        intAdapter.toJson(writer, value_.review)

        writer.name("srcChannel")
        intAdapter.toJson(writer, value_.srcChannel)

        writer.name("srcid")
        stringAdapter.toJson(writer, value_.srcid)

        writer.name("status")
        intAdapter.toJson(writer, value_.status)

        writer.name("tags")
        stringAdapter.toJson(writer, value_.tags)

        writer.name("uid")
        longAdapter.toJson(writer, value_.uid)

        writer.name("username")
        stringAdapter.toJson(writer, value_.username)

        writer.name("utime")
        stringAdapter.toJson(writer, value_.utime)

        writer.name("version")
        stringAdapter.toJson(writer, value_.version)

        // childModeCfg is written under "youth", the same key fromJson reads at index 18, so
        // output and input stay symmetric.
        writer.name("youth")
        childModeCfgAdapter.toJson(writer, value_.childModeCfg)

        writer.name("pushStatus")
        intAdapter.toJson(writer, value_.pushStatus)

        writer.endObject()
    }

    /**
     * The capacity 38 is exactly the length of "GeneratedJsonAdapter(UserInfoResponse)" (21 + 16 +
     * 1).
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("UserInfoResponse").append(')')
    }
}
