/*
 * Reads and writes GenImageItem as a JSON object with the keys filename and fileurl, using one
 * nullable string adapter for both. fromJson records in a bit mask which keys appeared. If a key
 * is missing, it builds the object through a default-arguments constructor that it finds by
 * reflection once and then caches.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GenImageItemJsonAdapter(moshi: Moshi) : JsonAdapter<GenImageItem>() {

    /**
     * The index order must match the when branches in fromJson: 0 is filename and 1 is fileurl.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("filename", "fileurl")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java, emptySet(), "filename")

    @Volatile
    private var constructorRef: Constructor<GenImageItem>? = null

    override fun fromJson(reader: JsonReader): GenImageItem {
        var filename: String? = null
        var fileurl: String? = null
        // The mask starts with every bit set, and each key that is found clears its bit, so a bit
        // still set means that argument takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    filename = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    fileurl = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // When both keys are seen, bits 0 and 1 are cleared, giving 0xFFFFFFFC; with only filename
        // the mask is 0xFFFFFFFE, so the else branch runs and fileurl is defaulted.
        return if (mask == 0xFFFFFFFC.toInt()) GenImageItem(filename = filename, fileurl = fileurl)
        else {
            val ctor = constructorRef ?: GenImageItem::class.java.getDeclaredConstructor(String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            ctor.newInstance(filename, fileurl, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, instance: GenImageItem?) {
        if (instance == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("filename"); stringAdapter.toJson(writer, instance.filename)
        writer.name("fileurl"); stringAdapter.toJson(writer, instance.fileurl)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"GenImageItem"})"
}
