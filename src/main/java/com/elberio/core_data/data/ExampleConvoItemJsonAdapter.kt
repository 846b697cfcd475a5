/*
 * Converts ExampleConvoItem to and from a JSON object with the keys "user" and "bot". Each key
 * must hold a non-null string but may be left out. fromJson records which keys arrived in a bit
 * mask. If both arrived, it calls the constructor directly; otherwise it uses reflection to get a
 * constructor that takes the mask and fills each missing value with its default. That constructor
 * is looked up once and kept in constructorRef.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ExampleConvoItem的JSON适配器
 * 用于处理ExampleConvoItem与JSON之间的序列化和反序列化
 */
internal class ExampleConvoItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ExampleConvoItem>() {

    private val options: JsonReader.Options = JsonReader.Options.of("user", "bot")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "user")

    /**
     * Volatile, so a constructor cached by one thread is visible to others; if several threads
     * make the first call together, each may look it up, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<ExampleConvoItem>? = null

    override fun fromJson(reader: com.squareup.moshi.JsonReader): ExampleConvoItem {
        var user: String? = null
        var bot: String? = null
        // 每个已读取字段清除对应位，其余位交给默认值构造函数
        var mask = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    user = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    bot = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bot", "bot", reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // The mask starts at -1, with all bits set. Reading user clears bit 0 and reading bot
        // clears bit 1, which gives -4. If only bot is read, the mask is -3, so bit 0 stays set
        // and user takes its default.
        if (mask == -4) {
            return ExampleConvoItem(user as String, bot as String)
        }

        val constructor = constructorRef ?: ExampleConvoItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            constructorRef = it
        }

        return constructor.newInstance(
            user,
            bot,
            mask,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExampleConvoItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user")
        stringAdapter.toJson(writer, value_.user)
        writer.name("bot")
        stringAdapter.toJson(writer, value_.bot)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ExampleConvoItem)"
}
