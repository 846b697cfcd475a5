/*
 * Reads and writes MemoryBallInfo as a JSON object with nineteen fixed keys, and hands each value
 * to a Moshi adapter shared by every property of that type. fromJson matches each name against the
 * options table and stores the value in a local. For every key whose property has a default, it
 * also clears that key's bit in mask0; unknown keys are skipped. When every defaulted key was seen
 * it calls the constructor directly; otherwise it calls the synthetic defaults constructor, looked
 * up by reflection once and cached in constructorRef, and passes the mask so the unset properties
 * take their declared defaults. toJson writes the keys in the same order as the table.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryBallInfoJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryBallInfo>() {
    /**
     * The position of each name is the index selectName returns, and that index is also the key's
     * mask bit, so the when branches and the mask constant depend on this order; inserting a key
     * shifts every later branch and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("avatar", "cid", "content",
        "creatorId", "creatorName", "creatorAvatar", "id", "imCid", "sessionid", "title", "ctime",
        "utime", "haveLiked", "likes", "isTop", "review", "commentCount", "scope", "isEnter")

    /**
     * Shared by all six String properties: avatar, creatorName, creatorAvatar, imCid, sessionid
     * and title; the name argument does not limit it to avatar.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "avatar")

    /**
     * Serves the seven Long properties: cid, creatorId, id, ctime, utime, likes and commentCount.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
        emptySet(), "cid")

    /**
     * Built from a parameterized List<MemoryBallInfoContent> type, so Moshi decodes the elements
     * with its adapter for MemoryBallInfoContent.
     */
    private val contentListAdapter: JsonAdapter<List<MemoryBallInfoContent>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, MemoryBallInfoContent::class.java),
            emptySet(), "content")

    /**
     * Serves haveLiked, isTop and isEnter.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "haveLiked")

    /**
     * Serves review and scope.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "review")

    @Volatile
    private var constructorRef: Constructor<MemoryBallInfo>? = null

    override fun fromJson(reader: JsonReader): MemoryBallInfo {
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1

        // The non-null starting values of the defaulted locals are placeholders: they reach the
        // synthetic constructor only while their mask bit is still set, and there the declared
        // default replaces them; avatar, imCid and sessionid start null because they have no
        // default.
        var avatar: String? = null
        var cid: Long? = 0L
        var content: List<MemoryBallInfoContent>? = null
        var creatorId: Long? = 0L
        var creatorName: String? = null
        var creatorAvatar: String? = null
        var id: Long? = 0L
        var imCid: String? = null
        var sessionid: String? = null
        var title: String? = null
        var ctime: Long? = 0L
        var utime: Long? = 0L
        var haveLiked: Boolean? = false
        var likes: Long? = 0L
        var isTop: Boolean? = false
        var review: Int? = 0
        var commentCount: Long? = 0L
        var scope: Int? = 0
        var isEnter: Boolean? = false

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value and clears the same bit again, so the
            // last occurrence wins.
            when (reader.selectName(options)) {
                // avatar has no default, so it leaves mask0 alone; an explicit JSON null throws
                // here, while an absent key is only reported after the loop.
                0 ->
                    avatar = stringAdapter.fromJson(reader) ?:
                    throw Util.unexpectedNull("avatar", "avatar", reader)
                1 -> {
                    cid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid",
                        reader)
                    // For cid, 1 shl 1 = 2, and ANDing with its inverse clears just bit 1, the bit
                    // matching option index 1.
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    // No null check: content is nullable, so a JSON null is stored and still marks
                    // the key as present.
                    content = contentListAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    creatorId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creatorId",
                        "creatorId", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    creatorName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creatorName",
                        "creatorName", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    creatorAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creatorAvatar",
                        "creatorAvatar", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                // imCid and sessionid, like avatar, have no default and leave their mask bits set.
                7 ->
                    imCid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imCid",
                        "imCid", reader)
                8 ->
                    sessionid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionid",
                        "sessionid", reader)
                9 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    ctime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctime",
                        "ctime", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    utime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("utime",
                        "utime", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    haveLiked = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("haveLiked",
                        "haveLiked", reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    likes = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("likes",
                        "likes", reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    isTop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTop",
                        "isTop", reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    review = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("review",
                        "review", reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    commentCount = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentCount",
                        "commentCount", reader)
                    mask0 = mask0 and (1 shl 16).inv()
                }
                17 -> {
                    scope = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope",
                        "scope", reader)
                    mask0 = mask0 and (1 shl 17).inv()
                }
                18 -> {
                    isEnter = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isEnter",
                        "isEnter", reader)
                    mask0 = mask0 and (1 shl 18).inv()
                }
                -1 -> {
                    // Unknown names yield -1; both the name and its whole value must be consumed
                    // so the reader stays aligned on the next property.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The constant is -1 with bits 1–6 and 9–18 cleared, leaving bits 0, 7, 8 and 19 upward
        // set, which is exactly the state after every defaulted key was read; the casts below
        // therefore never meet an unassigned null. Example: a payload missing only likes keeps bit
        // 13 set, fails this test and takes the reflective path.
        if (mask0 == 0xfff80181.toInt()) {
            // Every parameter with a default value was read, so the constructor is called directly
            return MemoryBallInfo(
                avatar = avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
                cid = cid as Long,
                content = content,
                creatorId = creatorId as Long,
                creatorName = creatorName as String,
                creatorAvatar = creatorAvatar as String,
                id = id as Long,
                imCid = imCid ?: throw Util.missingProperty("imCid", "imCid", reader),
                sessionid = sessionid ?: throw Util.missingProperty("sessionid", "sessionid",
                    reader),
                title = title as String,
                ctime = ctime as Long,
                utime = utime as Long,
                haveLiked = haveLiked as Boolean,
                likes = likes as Long,
                isTop = isTop as Boolean,
                review = review as Int,
                commentCount = commentCount as Long,
                scope = scope as Int,
                isEnter = isEnter as Boolean
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing values
        val localConstructor: Constructor<MemoryBallInfo> = this.constructorRef
            ?: MemoryBallInfo::class.java.getDeclaredConstructor(String::class.java,
                Long::class.javaPrimitiveType, List::class.java, Long::class.javaPrimitiveType,
                String::class.java, String::class.java, Long::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // The argument order must match the type list given to getDeclaredConstructor: the
        // nineteen values, then mask0 as the int, then null for the DEFAULT_CONSTRUCTOR_MARKER
        // slot; the required-field checks repeat here because avatar, imCid and sessionid are not
        // covered by the mask.
        return localConstructor.newInstance(
            avatar ?: throw Util.missingProperty("avatar", "avatar", reader),
            cid,
            content,
            creatorId,
            creatorName,
            creatorAvatar,
            id,
            imCid ?: throw Util.missingProperty("imCid", "imCid", reader),
            sessionid ?: throw Util.missingProperty("sessionid", "sessionid", reader),
            title,
            ctime,
            utime,
            haveLiked,
            likes,
            isTop,
            review,
            commentCount,
            scope,
            isEnter,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: MemoryBallInfo?) {
        // A null value is rejected instead of being written as JSON null; callers needing null
        // support must wrap the adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Names are written in the same order as the options table, each value going through the
        // shared adapter for its type.
        writer.beginObject()
        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)
        writer.name("cid")
        longAdapter.toJson(writer, value_.cid)
        writer.name("content")
        contentListAdapter.toJson(writer, value_.content)
        writer.name("creatorId")
        longAdapter.toJson(writer, value_.creatorId)
        writer.name("creatorName")
        stringAdapter.toJson(writer, value_.creatorName)
        writer.name("creatorAvatar")
        stringAdapter.toJson(writer, value_.creatorAvatar)
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("imCid")
        stringAdapter.toJson(writer, value_.imCid)
        writer.name("sessionid")
        stringAdapter.toJson(writer, value_.sessionid)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("ctime")
        longAdapter.toJson(writer, value_.ctime)
        writer.name("utime")
        longAdapter.toJson(writer, value_.utime)
        writer.name("haveLiked")
        booleanAdapter.toJson(writer, value_.haveLiked)
        writer.name("likes")
        longAdapter.toJson(writer, value_.likes)
        writer.name("isTop")
        booleanAdapter.toJson(writer, value_.isTop)
        writer.name("review")
        intAdapter.toJson(writer, value_.review)
        writer.name("commentCount")
        longAdapter.toJson(writer, value_.commentCount)
        writer.name("scope")
        intAdapter.toJson(writer, value_.scope)
        writer.name("isEnter")
        booleanAdapter.toJson(writer, value_.isEnter)
        writer.endObject()
    }

    /**
     * Capacity 36 is the exact length: 21 characters for "GeneratedJsonAdapter(", 14 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MemoryBallInfo").append(')')
    }
}
