/*
 * Maps JSON objects to ChatSessionResponse and back through Moshi's streaming JsonReader and
 * JsonWriter. Delegate adapters are obtained once from the Moshi instance, one per value type, and
 * every field of that type reuses them. fromJson reads keys in any order into locals and clears a
 * bit in mask0 for each key that has one. It then calls the primary constructor when all those
 * keys were seen, and otherwise the reflective defaults constructor, which is looked up once and
 * kept in constructorRef. toJson writes all fourteen properties back under the same keys, in the
 * order of the options list.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatSessionResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatSessionResponse>() {

    /**
     * selectName returns the position in this list, from 0 to 13, or -1 for any other key.
     * Position 12 is the key "avatarRes", whose value fills the videos property, and toJson writes
     * videos back under that same key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chname", "cid", "sessionid",
        "uid", "voice", "oneInfo", "avatar", "avatarFn", "imCid", "chtype", "fid", "memId",
        "avatarRes", "charSetStatus")

    /**
     * The String? fields oneInfo, avatar and avatarFn also go through this adapter.
     * sessionidAdapter serves imCid, and voiceAdapter serves fid and memId, because reuse only
     * needs a matching value type.
     */
    private val chnameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "chname")

    private val cidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "cid")

    private val sessionidAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "sessionid")

    private val uidAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "uid")

    private val voiceAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "voice")

    private val chtypeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "chtype")

    private val videosAdapter: JsonAdapter<CharacterVideo?> =
        moshi.adapter(CharacterVideo::class.java, emptySet(), "videos")

    private val charSetStatusAdapter: JsonAdapter<List<CharSetStatus>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, CharSetStatus::class.java),
        emptySet(), "charSetStatus")

    @Volatile
    private var constructorRef: Constructor<ChatSessionResponse>? = null

    /**
     * Throws JsonDataException when cid, sessionid, imCid or chtype is JSON null, or when imCid
     * never appears; every other key may be absent, and the nullable ones may be null.
     */
    override fun fromJson(reader: JsonReader): ChatSessionResponse {
        var chname: String? = null
        // cid and chtype start at 0 so their primitive slots have a value for the reflective call.
        // When their keys are absent the mask bit stays set and the constructor's default replaces
        // that 0, which also makes the later casts to Long and Int hold.
        var cid: Long? = 0L
        var sessionid: String? = null
        var uid: Int? = null
        var voice: Long? = null
        var oneInfo: String? = null
        var avatar: String? = null
        var avatarFn: String? = null
        var imCid: String? = null
        var chtype: Int? = 0
        var fid: Long? = null
        var memId: Long? = null
        var videos: CharacterVideo? = null
        var charSetStatus: List<CharSetStatus>? = null
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears the same bit again, so the
            // last occurrence wins.
            when (reader.selectName(options)) {
                0 -> {
                    chname = chnameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    cid = cidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    sessionid = sessionidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionid", "sessionid", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    uid = uidAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    voice = voiceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    oneInfo = chnameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    avatar = chnameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    avatarFn = chnameAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                // imCid clears no bit, so bit 8 (0x100) stays set in every outcome. That is why
                // the full-read mask is -16128 rather than -16384, and why imCid is checked with
                // missingProperty before either constructor call.
                8 -> imCid = sessionidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imCid", "imCid", reader)
                9 -> {
                    chtype = chtypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chtype", "chtype", reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    fid = voiceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    memId = voiceAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    videos = videosAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    charSetStatus = charSetStatusAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                -1 -> {
                    // Unknown keys are dropped: skipName consumes the name and skipValue the whole
                    // value, nested objects included.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16128 equals ~0x3EFF, with bits 0 to 7 and 9 to 13 all cleared, one for each defaulted
        // key. If only avatar is missing, bit 6 stays set, mask0 is -16064, and the reflective
        // path runs instead.
        if (mask0 == -16128) {
            // Every parameter with a default was read, so the constructor is called directly
            return ChatSessionResponse(
                chname = chname,
                cid = cid as Long,
                sessionid = sessionid as String,
                uid = uid,
                voice = voice,
                oneInfo = oneInfo,
                avatar = avatar,
                avatarFn = avatarFn,
                imCid = imCid ?: throw Util.missingProperty("imCid", "imCid", reader),
                chtype = chtype as Int,
                fid = fid,
                memId = memId,
                videos = videos,
                charSetStatus = charSetStatus
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values
        val localConstructor: Constructor<ChatSessionResponse> = this.constructorRef
            ?: ChatSessionResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                CharacterVideo::class.java,
                List::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The last two arguments are the mask, whose set bits tell the synthetic constructor which
        // arguments to replace with defaults, and null for the DefaultConstructorMarker slot. The
        // getDeclaredConstructor list must keep this order: 14 property types, then Int, then the
        // marker class.
        return localConstructor.newInstance(
            chname,
            cid,
            sessionid,
            uid,
            voice,
            oneInfo,
            avatar,
            avatarFn,
            imCid ?: throw Util.missingProperty("imCid", "imCid", reader),
            chtype,
            fid,
            memId,
            videos,
            charSetStatus,
            mask0,
            null
        )
    }

    /**
     * A null root value throws NullPointerException; wrapping the adapter with nullSafe() writes
     * JSON null instead.
     */
    override fun toJson(writer: JsonWriter, value: ChatSessionResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chname")
        chnameAdapter.toJson(writer, value.chname)
        writer.name("cid")
        cidAdapter.toJson(writer, value.cid)
        writer.name("sessionid")
        sessionidAdapter.toJson(writer, value.sessionid)
        writer.name("uid")
        uidAdapter.toJson(writer, value.uid)
        writer.name("voice")
        voiceAdapter.toJson(writer, value.voice)
        writer.name("oneInfo")
        chnameAdapter.toJson(writer, value.oneInfo)
        writer.name("avatar")
        chnameAdapter.toJson(writer, value.avatar)
        writer.name("avatarFn")
        chnameAdapter.toJson(writer, value.avatarFn)
        writer.name("imCid")
        sessionidAdapter.toJson(writer, value.imCid)
        writer.name("chtype")
        chtypeAdapter.toJson(writer, value.chtype)
        writer.name("fid")
        voiceAdapter.toJson(writer, value.fid)
        writer.name("memId")
        voiceAdapter.toJson(writer, value.memId)
        writer.name("avatarRes")
        videosAdapter.toJson(writer, value.videos)
        writer.name("charSetStatus")
        charSetStatusAdapter.toJson(writer, value.charSetStatus)
        writer.endObject()
    }

    /**
     * 41 is the exact length of "GeneratedJsonAdapter(ChatSessionResponse)": 21 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(")
            append("ChatSessionResponse")
            append(')')
        }
}
