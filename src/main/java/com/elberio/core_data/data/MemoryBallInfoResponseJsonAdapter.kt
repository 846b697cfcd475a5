/*
 * Reads and writes MemoryBallInfoResponse as a JSON object whose only known key, "item", is
 * decoded by the MemoryBallInfo adapter; other keys are skipped. fromJson records in mask0 whether
 * "item" appeared. When it did, the constructor is called directly; otherwise a defaults
 * constructor, looked up by reflection and cached, is called so the declared default applies.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MemoryBallInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MemoryBallInfoResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("item")

    private val itemAdapter: JsonAdapter<MemoryBallInfo> = moshi.adapter(MemoryBallInfo::class.java,
        emptySet(), "item")

    @Volatile
    private var constructorRef: Constructor<MemoryBallInfoResponse>? = null

    override fun fromJson(reader: JsonReader): MemoryBallInfoResponse {
        var item: MemoryBallInfo? = null
        // A cleared bit marks a parameter with a default value that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    item = itemAdapter.fromJson(reader)
                    // 1.inv() is -2, so after this the mask equals the value tested below; an
                    // explicit JSON null also counts as present.
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"other":1} leaves mask0 at -1 and skips this branch, while {"item":null} gives
        // -2 and takes the direct call.
        if (mask0 == 1.inv()) {
            return MemoryBallInfoResponse(
                item = item
            )
        }
        // Otherwise the synthetic defaults constructor fills in the missing value
        val localConstructor: Constructor<MemoryBallInfoResponse> = this.constructorRef
            ?: MemoryBallInfoResponse::class.java.getDeclaredConstructor(MemoryBallInfo::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
        // A mask of -1 marks item as unset, so the constructor uses the default declared on the
        // data class instead of the passed item.
        return localConstructor.newInstance(item, mask0, null)
    }

    override fun toJson(writer: JsonWriter,
            value_: MemoryBallInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        itemAdapter.toJson(writer, value_.item)
        writer.endObject()
    }

    /**
     * 44 is the exact length: 21 for "GeneratedJsonAdapter(", 22 for the class name, 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("MemoryBallInfoResponse").append(')')
    }
}
