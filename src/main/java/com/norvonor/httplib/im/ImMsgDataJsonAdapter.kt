/*
 * Converts ImMsgData to and from a JSON object with Moshi, handing each field to one of a set of
 * per-type adapters built once in the constructor. fromJson matches names against a fixed option
 * table. It requires the eight fields content, ctime, ctype, mid, mtype, sentter, sessionid and
 * src, and records in a bitmask which of the nine optional fields appeared. When all nine appeared
 * it calls the regular constructor. Otherwise it calls a defaults constructor, looked up by
 * reflection and cached, passing the mask so that absent fields take their declared defaults.
 * toJson always writes all seventeen names in a fixed order.
 */
package com.norvonor.httplib.im

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * [ImMsgData] 的 Moshi adapter。
 *
 * 必填 `content/ctime/ctype/mid/mtype/sentter/sessionid/src`；可选
 * `utype/duration/sender/timMsgID/showTime/showAudioText/charCardInfo/suggestReply/replyType`。
 */
class ImMsgDataJsonAdapter(moshi: Moshi) : JsonAdapter<ImMsgData>() {

    @Volatile
    private var constructorRef: Constructor<ImMsgData>? = null

    /**
     * The position of each name is the index that selectName returns, and the when branches in
     * fromJson depend on that. Reordering this list without renumbering those branches would send
     * values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "content", "ctime", "ctype", "mid", "mtype", "sentter", "sessionid", "src",
        "utype", "duration", "sender", "timMsgID", "showTime", "showAudioText", "charCardInfo",
        "suggestReply", "replyType",
    )

    /**
     * Shared by the required string fields content, mid, sessionid and src.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")
    /**
     * Long::class.java is the primitive long type here; fromJson still checks its result for null
     * and throws unexpectedNull.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "ctime")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "ctype")
    /**
     * Uses the boxed Integer type so a JSON null reads as null; shared by utype and replyType.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "utype")
    private val durationAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")
    /**
     * Same String type as stringAdapter, but used for sender and timMsgID, where null is accepted.
     */
    private val senderAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "sender")
    /**
     * Boxed Boolean, shared by showTime and showAudioText.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showTime")
    private val charCardInfoAdapter: JsonAdapter<ImMsgCharacterCardInfo?> =
        moshi.adapter(ImMsgCharacterCardInfo::class.java, emptySet(), "charCardInfo")
    /**
     * A parameterized List<String> type, so each element is read through Moshi's String handling.
     */
    private val suggestReplyAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "suggestReply")

    override fun fromJson(reader: JsonReader): ImMsgData {
        // 可选字段出现时清掉对应位；未出现的字段交给构造器默认值
        var mask0 = -1
        // Nullable locals let the code tell "never seen" apart from a read value. If a name
        // repeats, the later value replaces the earlier one.
        var content: String? = null
        var ctime: Long? = null
        var ctype: Int? = null
        var mid: String? = null
        var mtype: Int? = null
        var sentter: Int? = null
        var sessionid: String? = null
        var src: String? = null
        var utype: Int? = null
        var duration: Long? = null
        var sender: String? = null
        var timMsgID: String? = null
        var showTime: Boolean? = null
        var showAudioText: Boolean? = null
        var charCardInfo: ImMsgCharacterCardInfo? = null
        var suggestReply: List<String>? = null
        var replyType: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for a required field fails at once with unexpectedNull, while a
                // field that is simply absent fails only after the object ends, with
                // missingProperty.
                0 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                1 -> ctime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctime", "ctime", reader)
                2 -> ctype = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctype", "ctype", reader)
                3 -> mid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
                4 -> mtype = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mtype", "mtype", reader)
                5 -> sentter = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sentter", "sentter", reader)
                6 -> sessionid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionid", "sessionid", reader)
                7 -> src = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("src", "src", reader)
                8 -> {
                    // The bit is cleared even when the value read is null. An explicit JSON null
                    // therefore reaches the constructor as null rather than as the field's
                    // default.
                    utype = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    duration = durationAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    sender = senderAdapter.fromJson(reader)
                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    timMsgID = senderAdapter.fromJson(reader)
                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    showTime = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    showAudioText = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    charCardInfo = charCardInfoAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    suggestReply = suggestReplyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    replyType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10000.inv()
                }
                -1 -> {
                    // Names outside the option table are skipped together with their values, so
                    // unknown keys never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0x1ff00 covers exactly bits 8 to 16. The mask equals its inverse only when all nine
        // optional fields were seen, so every argument is known and no reflection is needed.
        if (mask0 == 0x1ff00.inv()) {
            return ImMsgData(
                content = content ?: throw Util.missingProperty("content", "content", reader),
                ctime = ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
                ctype = ctype ?: throw Util.missingProperty("ctype", "ctype", reader),
                mid = mid ?: throw Util.missingProperty("mid", "mid", reader),
                mtype = mtype ?: throw Util.missingProperty("mtype", "mtype", reader),
                sentter = sentter ?: throw Util.missingProperty("sentter", "sentter", reader),
                sessionid = sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader),
                src = src ?: throw Util.missingProperty("src", "src", reader),
                utype = utype,
                duration = duration,
                sender = sender,
                timMsgID = timMsgID,
                showTime = showTime,
                showAudioText = showAudioText,
                charCardInfo = charCardInfo,
                suggestReply = suggestReply,
                replyType = replyType,
            )
        }
        // 有可选字段缺失时走带掩码的默认值构造器
        val localConstructor: Constructor<ImMsgData> = this.constructorRef
            ?: ImMsgData::class.java.getDeclaredConstructor(
                String::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                ImMsgCharacterCardInfo::class.java,
                List::class.java,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
        // The arguments follow the constructor's declared parameter types: the seventeen fields,
        // then the mask in the primitive Int slot, then null for the DEFAULT_CONSTRUCTOR_MARKER
        // slot. Required fields are still checked here because the mask covers only the optional
        // ones.
        return localConstructor.newInstance(
            content ?: throw Util.missingProperty("content", "content", reader),
            ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
            ctype ?: throw Util.missingProperty("ctype", "ctype", reader),
            mid ?: throw Util.missingProperty("mid", "mid", reader),
            mtype ?: throw Util.missingProperty("mtype", "mtype", reader),
            sentter ?: throw Util.missingProperty("sentter", "sentter", reader),
            sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader),
            src ?: throw Util.missingProperty("src", "src", reader),
            utype,
            duration,
            sender,
            timMsgID,
            showTime,
            showAudioText,
            charCardInfo,
            suggestReply,
            replyType,
            mask0,
            null,
        )
    }

    /**
     * A null value is rejected instead of being written as JSON null. Optional fields are passed
     * to the writer even when they are null, and the writer's serializeNulls setting decides
     * whether those names appear.
     */
    override fun toJson(writer: JsonWriter, value: ImMsgData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        stringAdapter.toJson(writer, value.content)
        writer.name("ctime")
        longAdapter.toJson(writer, value.ctime)
        writer.name("ctype")
        intAdapter.toJson(writer, value.ctype)
        writer.name("mid")
        stringAdapter.toJson(writer, value.mid)
        writer.name("mtype")
        intAdapter.toJson(writer, value.mtype)
        writer.name("sentter")
        intAdapter.toJson(writer, value.sentter)
        writer.name("sessionid")
        stringAdapter.toJson(writer, value.sessionid)
        writer.name("src")
        stringAdapter.toJson(writer, value.src)
        writer.name("utype")
        integerAdapter.toJson(writer, value.utype)
        writer.name("duration")
        durationAdapter.toJson(writer, value.duration)
        writer.name("sender")
        senderAdapter.toJson(writer, value.sender)
        writer.name("timMsgID")
        senderAdapter.toJson(writer, value.timMsgID)
        writer.name("showTime")
        booleanAdapter.toJson(writer, value.showTime)
        writer.name("showAudioText")
        booleanAdapter.toJson(writer, value.showAudioText)
        writer.name("charCardInfo")
        charCardInfoAdapter.toJson(writer, value.charCardInfo)
        writer.name("suggestReply")
        suggestReplyAdapter.toJson(writer, value.suggestReply)
        writer.name("replyType")
        integerAdapter.toJson(writer, value.replyType)
        writer.endObject()
    }

    /**
     * Produces "GeneratedJsonAdapter(ImMsgData)"; 31 is only the builder's starting capacity.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ImMsgData").append(')')
    }
}
