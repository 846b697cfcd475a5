/*
 * Converts CharacterItem objects to and from JSON with Moshi, handing each property's value to an
 * adapter fetched once per value type from the Moshi instance. fromJson matches each key against
 * the options table by index, keeps the values in local variables, and clears one bit per seen
 * defaulted parameter in two Int masks. It then builds the object either through the primary
 * constructor or through Kotlin's synthetic defaults constructor, which is found by reflection
 * once and cached in cachedConstructor. toJson writes every property under a fixed key in a fixed
 * order. The adapters and the cached constructor are the only state shared between calls.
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
 * One instance can serve many reads and writes, since its fields are set at construction and only
 * cachedConstructor changes afterwards.
 */
class CharacterItemJsonAdapter(moshi: Moshi) : JsonAdapter<CharacterItem>() {

    /**
     * selectName returns a key's position in this list, so the order here must match the numeric
     * branches in fromJson; inserting or reordering a key shifts every later branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "avatar",
            "chname",
            "chTitle",
            "cid",
            "imCid",
            "fid",
            "classify",
            "creatorId",
            "creatorName",
            "ctime",
            "greating",
            "modelName",
            "msgTotal",
            "pubStat",
            "scope",
            "oneInfo",
            "status",
            "userTotal",
            "utime",
            "voice",
            "gender",
            "avatarType",
            "chtype",
            "objectType",
            "guide",
            "avatarRes",
            "memoryId",
            "memoryTitle",
            "memoryEnters",
            "memoryAvatar",
            "memoryCreatorName",
            "memoryCreatorId",
            "sessionUsed",
            "tagNameArr",
        )

    /**
     * One adapter serves every property of the same value type, so several properties share it;
     * the adapter's Long type is the primitive long.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.java, emptySet(), "cid")
    /**
     * Uses the boxed Long type, so a JSON null reads back as a Kotlin null and is stored in
     * properties such as fid, creatorId, ctime and utime.
     */
    private val longObjectAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "fid")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "avatar")
    private val integerAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "msgTotal")
    /**
     * Reads a JSON array of ExampleConvoItem objects for guide, and null is kept as null.
     */
    private val mapAdapter =
        moshi.adapter<List<ExampleConvoItem>?>(
            Types.newParameterizedType(List::class.java, ExampleConvoItem::class.java),
            emptySet(),
            "guide",
        )
    /**
     * This adapter fills videos from the key at options index 25, and toJson writes videos back
     * under the same key.
     */
    private val videoAdapter = moshi.adapter<CharacterVideo?>(CharacterVideo::class.java, emptySet(), "videos")
    /**
     * The result is non-null only because each call site follows it with an unexpectedNull throw;
     * chTitle, memoryTitle and memoryCreatorName all go through it.
     */
    private val titleAdapter = moshi.adapter<String>(String::class.java, emptySet(), "chTitle")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "sessionUsed")
    private val tagNameArrAdapter =
		moshi.adapter<List<String>>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "tagNameArr",
        )

    override fun fromJson(reader: JsonReader): CharacterItem {
        // Each mask has one bit per constructor parameter: bits 0 to 31 of mask0 and bits 0 to 1
        // of mask1 cover the 34 parameters. A set bit tells the synthetic constructor to use that
        // parameter's default, so starting at -1 marks every parameter as absent until its key is
        // seen.
        var mask0 = -1
        var mask1 = -1
        var gender: Int? = null
        var avatarRes: Int? = null
        var avatar: String? = null
        var chName: String? = null
        var chTitle: String? = null
        var cid: Long? = null
        var imCid: String? = null
        var fid: Long? = null
        var classify: String? = null
        var creatorId: Long? = null
        var creatorName: String? = null
        var ctime: Long? = null
        var greating: String? = null
        var modelName: String? = null
        var msgTotal: Int? = null
        var pubStat: Int? = null
        var scope: Int? = null
        var oneInfo: String? = null
        var status: Int? = null
        var userTotal: Int? = null
        var utime: Long? = null
        // Properties without a nullable type start at 0, 0L or false, because the defaults
        // constructor needs a value in each slot even when its mask bit makes it ignore that
        // value.
        var voice = 0L
        var chtype = 0
        var objectType = 0
        var guide: List<ExampleConvoItem>? = null
        var videos: CharacterVideo? = null
        var memoryId: Long? = null
        var memoryTitle: String? = null
        var memoryEnters: Int? = null
        var memoryAvatar: String? = null
        var memoryCreatorName: String? = null
        var memoryCreatorId = 0L
        var sessionUsed = false
        var tagNameArr: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is not in options yields -1, which leaves the name unconsumed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the name and its value must be consumed, or the next hasNext/selectName
                    // call would see the unknown key again.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> avatar = stringAdapter.fromJson(reader)
                1 -> chName = stringAdapter.fromJson(reader)
                2 -> {
                    // Clears bit 2, which is chTitle's position as the third constructor
                    // parameter: -1 and ~4 gives -5.
                    chTitle = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chTitle", "chTitle", reader)
                    mask0 = mask0 and 4.inv()
                }
                // cid clears no mask bit; its absence is detected only after the object ends,
                // through missingProperty.
                3 -> cid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
                4 -> {
                    imCid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    fid = longObjectAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> classify = stringAdapter.fromJson(reader)
                7 -> creatorId = longObjectAdapter.fromJson(reader)
                8 -> creatorName = stringAdapter.fromJson(reader)
                9 -> ctime = longObjectAdapter.fromJson(reader)
                10 -> greating = stringAdapter.fromJson(reader)
                11 -> modelName = stringAdapter.fromJson(reader)
                12 -> msgTotal = integerAdapter.fromJson(reader)
                13 -> pubStat = integerAdapter.fromJson(reader)
                14 -> scope = integerAdapter.fromJson(reader)
                15 -> oneInfo = stringAdapter.fromJson(reader)
                16 -> status = integerAdapter.fromJson(reader)
                17 -> userTotal = integerAdapter.fromJson(reader)
                18 -> utime = longObjectAdapter.fromJson(reader)
                19 -> {
                    voice = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voice", "voice", reader)
                    // Clears bit 19, voice's parameter position: -524289 is ~(1 shl 19), so an
                    // object holding only voice leaves mask0 at -524289.
                    mask0 = mask0 and -524289
                }
                20 -> {
                    gender = integerAdapter.fromJson(reader)
                    mask0 = mask0 and -1048577
                }
                21 -> {
                    // The key at index 21 fills the local avatarRes, which is passed on as the
                    // avatarType parameter.
                    avatarRes = integerAdapter.fromJson(reader)
                    mask0 = mask0 and -2097153
                }
                22 -> {
                    // intAdapter is the primitive int adapter, and a JSON null here is rejected
                    // instead of stored.
                    chtype = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chtype", "chtype", reader)
                    mask0 = mask0 and -4194305
                }
                23 -> {
                    objectType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectType", "objectType", reader)
                    mask0 = mask0 and -8388609
                }
                24 -> {
                    guide = mapAdapter.fromJson(reader)
                    mask0 = mask0 and -16777217
                }
                25 -> {
                    // The key at index 25 fills videos, not an avatar field.
                    videos = videoAdapter.fromJson(reader)
                    mask0 = mask0 and -33554433
                }
                26 -> {
                    memoryId = longObjectAdapter.fromJson(reader)
                    mask0 = mask0 and -67108865
                }
                27 -> {
                    memoryTitle = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memoryTitle", "memoryTitle", reader)
                    mask0 = mask0 and -134217729
                }
                28 -> {
                    memoryEnters = integerAdapter.fromJson(reader)
                    mask0 = mask0 and -268435457
                }
                29 -> {
                    memoryAvatar = stringAdapter.fromJson(reader)
                    mask0 = mask0 and -536870913
                }
                30 -> {
                    memoryCreatorName = titleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memoryCreatorName", "memoryCreatorName", reader)
                    mask0 = mask0 and -1073741825
                }
                31 -> {
                    memoryCreatorId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memoryCreatorId", "memoryCreatorId", reader)
                    // Integer.MAX_VALUE is every bit but bit 31, so this clears memoryCreatorId's
                    // bit, the highest parameter bit of mask0.
                    mask0 = mask0 and Integer.MAX_VALUE
                }
                32 -> {
                    sessionUsed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionUsed", "sessionUsed", reader)
                    // Parameters 32 and 33 exceed the 32 bits of mask0, so sessionUsed and
                    // tagNameArr use bits 0 and 1 of mask1.
                    mask1 = mask1 and 1.inv()
                }
                33 -> {
                    tagNameArr = tagNameArrAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagNameArr", "tagNameArr", reader)
                    mask1 = mask1 and 2.inv()
                }
            }
        }
        // Consumes the closing brace, so the reader is positioned after this object for the
        // caller.
        reader.endObject()
        // Every defaulted property was present: call the primary constructor directly.
        return if (mask0 == 524235 && mask1 == -4) {
            // Without a cid key this throws missingProperty, in this branch and in the other.
            CharacterItem(
                avatar = avatar,
                chname = chName,
                chTitle = chTitle as String,
                cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
                imCid = imCid,
                fid = fid,
                classify = classify,
                creatorId = creatorId,
                creatorName = creatorName,
                ctime = ctime,
                greating = greating,
                modelName = modelName,
                msgTotal = msgTotal,
                pubStat = pubStat,
                scope = scope,
                oneInfo = oneInfo,
                status = status,
                userTotal = userTotal,
                utime = utime,
                voice = voice,
                gender = gender,
                avatarType = avatarRes,
                chtype = chtype,
                objectType = objectType,
                guide = guide,
                videos = videos,
                memoryId = memoryId,
                memoryTitle = memoryTitle as String,
                memoryEnters = memoryEnters,
                memoryAvatar = memoryAvatar,
                memoryCreatorName = memoryCreatorName as String,
                memoryCreatorId = memoryCreatorId,
                sessionUsed = sessionUsed,
                tagNameArr = tagNameArr as List<String>,
            )
        } else {
            // Some defaulted properties are missing: use the synthetic defaults constructor with the masks.
            @Suppress("UNCHECKED_CAST") val constructor =
                cachedConstructor ?: CharacterItem::class
                    .java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Long::class.javaObjectType,
                        String::class.java,
                        Long::class.javaObjectType,
                        String::class.java,
                        Long::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Long::class.javaObjectType,
                        Long::class.javaPrimitiveType,
                        Int::class.javaObjectType,
                        Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        List::class.java,
                        CharacterVideo::class.java,
                        Long::class.javaObjectType,
                        String::class.java,
                        Int::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        Long::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { cachedConstructor = it }
            // The argument order must match the getDeclaredConstructor parameter list. Absent
            // entries pass null, 0 or false placeholders, which the constructor replaces with
            // declared defaults wherever the mask bit is still set. The last null fills the
            // DefaultConstructorMarker slot.
            constructor.newInstance(
                avatar,
                chName,
                chTitle,
                cid ?: throw Util.missingProperty("cid", "cid", reader),
                imCid,
                fid,
                classify,
                creatorId,
                creatorName,
                ctime,
                greating,
                modelName,
                msgTotal,
                pubStat,
                scope,
                oneInfo,
                status,
                userTotal,
                utime,
                voice,
                gender,
                avatarRes,
                chtype,
                objectType,
                guide,
                videos,
                memoryId,
                memoryTitle,
                memoryEnters,
                memoryAvatar,
                memoryCreatorName,
                memoryCreatorId,
                sessionUsed,
                tagNameArr,
                mask0,
                mask1,
                null,
            )
        }
    }

    /**
     * The capacity 35 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 13
     * for "CharacterItem" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(35) { append("GeneratedJsonAdapter(").append("CharacterItem").append(')') }

    /**
     * Although declared after fromJson, this property is initialized at construction in
     * declaration order with the other fields, before any fromJson call can use it.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "chtype")

    @Volatile
    private var cachedConstructor: Constructor<CharacterItem>? = null

    override fun toJson(
        writer: JsonWriter,
        value: CharacterItem?,
    ) {
        // The adapter writes only non-null values. A nullable CharacterItem has to go through the
        // nullSafe wrapper the message names, which writes JSON null itself.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All 34 keys are written in this fixed order. Whether a key with a null value appears in
        // the output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("avatar")
        this.stringAdapter.toJson(writer, value.avatar)
        writer.name("chname")
        this.stringAdapter.toJson(writer, value.chname)
        writer.name("chTitle")
        this.titleAdapter.toJson(writer, value.chTitle)
        writer.name("cid")
        this.longAdapter.toJson(writer, value.cid)
        writer.name("imCid")
        this.stringAdapter.toJson(writer, value.imCid)
        writer.name("fid")
        this.longObjectAdapter.toJson(writer, value.fid)
        writer.name("classify")
        this.stringAdapter.toJson(writer, value.classify)
        writer.name("creatorId")
        this.longObjectAdapter.toJson(writer, value.creatorId)
        writer.name("creatorName")
        this.stringAdapter.toJson(writer, value.creatorName)
        writer.name("ctime")
        this.longObjectAdapter.toJson(writer, value.ctime)
        writer.name("greating")
        this.stringAdapter.toJson(writer, value.greating)
        writer.name("modelName")
        this.stringAdapter.toJson(writer, value.modelName)
        writer.name("msgTotal")
        this.integerAdapter.toJson(writer, value.msgTotal)
        writer.name("pubStat")
        this.integerAdapter.toJson(writer, value.pubStat)
        writer.name("scope")
        this.integerAdapter.toJson(writer, value.scope)
        writer.name("oneInfo")
        this.stringAdapter.toJson(writer, value.oneInfo)
        writer.name("status")
        this.integerAdapter.toJson(writer, value.status)
        writer.name("userTotal")
        this.integerAdapter.toJson(writer, value.userTotal)
        writer.name("utime")
        this.longObjectAdapter.toJson(writer, value.utime)
        writer.name("voice")
        this.longAdapter.toJson(writer, value.voice)
        writer.name("gender")
        this.integerAdapter.toJson(writer, value.gender)
        // avatarType is written under the key that fromJson reads into its local avatarRes, so
        // that value survives a write and a read.
        writer.name("avatarType")
        this.integerAdapter.toJson(writer, value.avatarType)
        writer.name("chtype")
        this.intAdapter.toJson(writer, value.chtype)
        writer.name("objectType")
        this.intAdapter.toJson(writer, value.objectType)
        writer.name("guide")
        this.mapAdapter.toJson(writer, value.guide)
        writer.name("avatarRes")
        // videos is written under "avatarRes", the key that fromJson reads back into videos.
        this.videoAdapter.toJson(writer, value.videos)
        writer.name("memoryId")
        this.longObjectAdapter.toJson(writer, value.memoryId)
        writer.name("memoryTitle")
        this.titleAdapter.toJson(writer, value.memoryTitle)
        writer.name("memoryEnters")
        this.integerAdapter.toJson(writer, value.memoryEnters)
        writer.name("memoryAvatar")
        this.stringAdapter.toJson(writer, value.memoryAvatar)
        writer.name("memoryCreatorName")
        this.titleAdapter.toJson(writer, value.memoryCreatorName)
        writer.name("memoryCreatorId")
        this.longAdapter.toJson(writer, value.memoryCreatorId)
        writer.name("sessionUsed")
        this.booleanAdapter.toJson(writer, value.sessionUsed)
        writer.name("tagNameArr")
        this.tagNameArrAdapter.toJson(writer, value.tagNameArr)
        // Closes the object opened by beginObject.
        writer.endObject()
    }
}
