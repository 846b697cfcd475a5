/*
 * Converts ChatSendResponse to and from a JSON object using Moshi. fromJson reads each known key
 * into a nullable local and clears that key's bit in an int mask. If all eight keys were seen, it
 * calls the constructor directly. Otherwise it looks up Kotlin's synthetic defaults constructor by
 * reflection, caches it in a volatile field shared by later calls, and passes the mask so the
 * defaults fill the absent properties. toJson writes all eight keys in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ChatSendResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ChatSendResponse>() {
    /**
     * The position of each name here is the index that selectName returns, from 0 for "content" to
     * 7 for "uid", so reordering this list means reordering the when branches too.
     */
    private val options = JsonReader.Options.of("content", "ctype", "duration", "mid", "post",
        "sessionid", "src", "uid")

    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "content")

    /**
     * The boxed Long type matches the nullable Long locals and properties.
     */
    private val longAdapter = moshi.adapter<Long>(Long::class.javaObjectType, emptySet(), "ctype")

    /**
     * Volatile makes a constructor resolved on one thread visible to the others; if two threads
     * race, the only cost is a repeated lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ChatSendResponse>? = null

    override fun toString(): String = buildString(38) {
            append("GeneratedJsonAdapter(").append("ChatSendResponse").append(')') }

    override fun fromJson(reader: JsonReader): ChatSendResponse {
        // Starts with all bits set; each key seen clears its own bit, bit 0 for content up to bit
        // 7 for uid.
        var constructorMarker = -1
        var content: String? = null
        var ctype: Long? = null
        var duration: Long? = null
        var mid: String? = null
        var post: String? = null
        var sessionid: String? = null
        var src: String? = null
        var uid: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = stringAdapter.fromJson(reader)
                    // For example, 0xfffffffe clears only bit 0, so -1 becomes 0xfffffffe.
                    constructorMarker = constructorMarker and 0xfffffffe.toInt()
                }
                1 -> {
                    ctype = longAdapter.fromJson(reader)
                    constructorMarker = constructorMarker and 0xfffffffd.toInt()
                }
                2 -> {
                    duration = longAdapter.fromJson(reader)
                    constructorMarker = constructorMarker and 0xfffffffb.toInt()
                }
                3 -> {
                    mid = stringAdapter.fromJson(reader)
                    constructorMarker = constructorMarker and 0xfffffff7.toInt()
                }
                4 -> {
                    post = stringAdapter.fromJson(reader)
                    constructorMarker = constructorMarker and 0xffffffef.toInt()
                }
                5 -> {
                    sessionid = stringAdapter.fromJson(reader)
                    constructorMarker = constructorMarker and 0xffffffdf.toInt()
                }
                6 -> {
                    src = stringAdapter.fromJson(reader)
                    constructorMarker = constructorMarker and 0xffffffbf.toInt()
                }
                7 -> {
                    uid = longAdapter.fromJson(reader)
                    constructorMarker = constructorMarker and 0xffffff7f.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The mask equals 0xffffff00 only when all eight keys appeared; a missing "duration"
        // leaves bit 2 set, giving 0xffffff04, which takes the defaults branch.
        return if (constructorMarker == 0xffffff00.toInt()) {
            ChatSendResponse(
                content = content,
                ctype = ctype,
                duration = duration,
                mid = mid,
                post = post,
                sessionid = sessionid,
                src = src,
                uid = uid
            )
        }
        else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = this.constructorRef
            if (localConstructor == null) {
                // The parameter types must mirror ChatSendResponse's eight properties in
                // declaration order, then the Int mask and the DefaultConstructorMarker; a change
                // to the class's properties must be repeated here.
                localConstructor = ChatSendResponse::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaObjectType, Long::class.javaObjectType, String::class.java,
                    String::class.java, String::class.java, String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localConstructor
            }
            // Set bits in the mask tell the constructor which arguments to replace with their
            // defaults; the trailing null fills the marker parameter.
            localConstructor.newInstance(content, ctype, duration, mid, post, sessionid, src, uid,
                constructorMarker, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: ChatSendResponse?) {
        when(value_) {
            // A null value is rejected rather than written as JSON null.
            null -> throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            else -> {
                // Every key is written, including those whose value is null.
                writer.beginObject()
                writer.name("content")
                stringAdapter.toJson(writer, value_.content)
                writer.name("ctype")
                longAdapter.toJson(writer, value_.ctype)
                writer.name("duration")
                longAdapter.toJson(writer, value_.duration)
                writer.name("mid")
                stringAdapter.toJson(writer, value_.mid)
                writer.name("post")
                stringAdapter.toJson(writer, value_.post)
                writer.name("sessionid")
                stringAdapter.toJson(writer, value_.sessionid)
                writer.name("src")
                stringAdapter.toJson(writer, value_.src)
                writer.name("uid")
                longAdapter.toJson(writer, value_.uid)
                writer.endObject()
            }
        }
    }
}
