/*
 * Converts CommentsData to and from JSON with Moshi, matching keys in any order through a name
 * table and using per-type adapters built once in the constructor. fromJson collects values into
 * locals and records in a bit mask which of the two defaulted properties were seen. It then calls
 * either the primary constructor or a cached reflective default-arguments constructor. toJson
 * writes all eight keys in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommentsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CommentsData>() {

    /**
     * Positions here must match the when branches in fromJson, from 0 for commentCount to 7 for
     * upOffset, so reordering the names means reordering the branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("commentCount", "comments",
        "more", "downMore", "upMore", "offset", "dnOffset", "upOffset")

    private val commentCountAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.java, emptySet(), "commentCount")

    private val commentsAdapter: JsonAdapter<List<CommentItemData>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CommentItemData::class.java), emptySet(),
                    "comments")

    /**
     * Shared by the three Boolean flags more, downMore and upMore.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter(Boolean::class.javaObjectType, emptySet(), "more")

    /**
     * Shared by the three offsets offset, dnOffset and upOffset.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
            moshi.adapter(Long::class.javaObjectType, emptySet(), "offset")

    @Volatile
    private var constructor: Constructor<CommentsData>? = null

    override fun fromJson(reader: JsonReader): CommentsData {
        // The start values stand in for keys that never appear; the mask later makes the
        // constructor ignore them for defaulted properties.
        var commentCount: Long? = 0
        var comments: List<CommentItemData>? = null
        var more: Boolean? = null
        var downMore: Boolean? = null
        var upMore: Boolean? = null
        var offset: Long? = null
        var dnOffset: Long? = null
        var upOffset: Long? = null

        reader.beginObject()
        // All bits start set; bit 0 is cleared once commentCount is read and bit 1 once comments
        // is read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null raises an error here instead of falling back to the
                    // default 0.
                    commentCount = commentCountAdapter.fromJson(reader) ?: throw Util.unexpectedNull("commentCount", "commentCount", reader)

                    mask = mask and 1.inv()
                }
                1 -> {
                    // An explicit JSON null raises an error here instead of falling back to an
                    // empty list.
                    comments = commentsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("comments", "comments", reader)

                    mask = mask and 2.inv()
                }
                // The flags and offsets accept JSON null and need no mask bit because they have no
                // defaults; a repeated key overwrites the earlier value.
                2 -> more = nullableBooleanAdapter.fromJson(reader)
                3 -> downMore = nullableBooleanAdapter.fromJson(reader)
                4 -> upMore = nullableBooleanAdapter.fromJson(reader)
                5 -> offset = nullableLongAdapter.fromJson(reader)
                6 -> dnOffset = nullableLongAdapter.fromJson(reader)
                7 -> upOffset = nullableLongAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so both defaulted keys were present, as in
        // {"commentCount":3,"comments":[]}, and the !! casts cannot fail.
        return if (mask == 0xfffffffc.toInt()) {
            CommentsData(
                    commentCount = commentCount!!,
                    comments = comments!!,
                    more = more,
                    downMore = downMore,
                    upMore = upMore,
                    offset = offset,
                    dnOffset = dnOffset,
                    upOffset = upOffset
                )
        } else {
            // Otherwise the defaults constructor takes the eight values, then the mask, then a
            // marker. Without comments, the mask is -2 with bit 1 still set, so comments becomes
            // emptyList().
            @Suppress("UNCHECKED_CAST") 
            val localConstructor = this.constructor ?: CommentsData::class.java.getDeclaredConstructor(
                    java.lang.Long.TYPE,
                    List::class.java,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Boolean::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Long::class.javaObjectType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructor = it }
            // Missing values go in unchanged as 0 or null, and the set mask bits make the
            // constructor replace them with the declared defaults.
            localConstructor.newInstance(
                commentCount,
                comments,
                more,
                downMore,
                upMore,
                offset,
                dnOffset,
                upOffset,
                mask,
                null
            )
        }
    }

    /**
     * Null input is rejected because this adapter is not null-safe. Every property is written in
     * declaration order, including the nullable flags and offsets.
     */
    override fun toJson(writer: JsonWriter, value: CommentsData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("commentCount")
        commentCountAdapter.toJson(writer, value.commentCount)
        writer.name("comments")
        commentsAdapter.toJson(writer, value.comments)
        writer.name("more")
        nullableBooleanAdapter.toJson(writer, value.more)
        writer.name("downMore")
        nullableBooleanAdapter.toJson(writer, value.downMore)
        writer.name("upMore")
        nullableBooleanAdapter.toJson(writer, value.upMore)
        writer.name("offset")
        nullableLongAdapter.toJson(writer, value.offset)
        writer.name("dnOffset")
        nullableLongAdapter.toJson(writer, value.dnOffset)
        writer.name("upOffset")
        nullableLongAdapter.toJson(writer, value.upOffset)
        writer.endObject()
    }

    override fun toString(): String {
        // 34 is only the initial capacity of the builder.
        return buildString(34) {
            append("GeneratedJsonAdapter(")
            append("CommentsData")
            append(')')
        }
    }
}
