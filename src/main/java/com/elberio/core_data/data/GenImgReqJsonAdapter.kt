/*
 * Converts GenImgReq to and from a JSON object with five keys, sharing string, long and long-list
 * adapters. fromJson tracks in a bit mask which properties with defaults arrived. When all four
 * did, it calls the primary constructor; otherwise it passes the mask to a default-arguments
 * constructor that is found by reflection and cached in constructorRef.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenImgReqJsonAdapter(moshi: Moshi) : JsonAdapter<GenImgReq>() {

    private val options: JsonReader.Options = JsonReader.Options.of("content", "style", "cid", "srcUrl", "promptTags")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "content")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "cid")
    private val listAdapter: JsonAdapter<List<Long>> = moshi.adapter<List<Long>>(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "promptTags")

    /**
     * This field is volatile so that a constructor cached by one thread is visible to others; two
     * concurrent first calls may both do the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GenImgReq>? = null

    override fun fromJson(reader: JsonReader): GenImgReq {
        var content: String? = null
        var style: String? = null
        var cid: Long? = null
        var srcUrl: String? = null
        var promptTags: List<Long>? = null
        // Bit 0 is content, bit 2 is cid, bit 3 is srcUrl and bit 4 is promptTags; bit 1 belongs
        // to style and is never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    style = stringAdapter.fromJson(reader)
                    // style has no default value, so its mask bit stays set
                }
                2 -> {
                    cid = longAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    srcUrl = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    promptTags = listAdapter.fromJson(reader)
                    // An explicit JSON null is rejected because promptTags is non-null, while an
                    // absent key leaves bit 4 set so the empty-list default applies.
                    if (promptTags == null) throw Util.unexpectedNull("promptTags", "promptTags", reader)
                    mask = mask and 0x10.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // 0xFFFFFFE2 has every bit set except 0, 2, 3 and 4, so this branch runs only when all
        // four defaulted keys appeared; that also guarantees promptTags is non-null here.
        return if (mask == 0xFFFFFFE2.toInt()) GenImgReq(content, style, cid, srcUrl, promptTags!!)
        else {
            val ctor = constructorRef ?: GenImgReq::class.java.getDeclaredConstructor(String::class.java, String::class.java, Long::class.javaObjectType, String::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            ctor.newInstance(content, style, cid, srcUrl, promptTags, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, instance: GenImgReq?) {
        if (instance == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("content"); stringAdapter.toJson(writer, instance.content)
        writer.name("style"); stringAdapter.toJson(writer, instance.style)
        writer.name("cid"); longAdapter.toJson(writer, instance.cid)
        writer.name("srcUrl"); stringAdapter.toJson(writer, instance.srcUrl)
        // Every property is handed to the writer, nulls included, in the same order as the keys in
        // options.
        writer.name("promptTags"); listAdapter.toJson(writer, instance.promptTags)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"GenImgReq"})"
}
