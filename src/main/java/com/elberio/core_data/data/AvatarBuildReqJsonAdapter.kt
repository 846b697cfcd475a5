/*
 * Converts AvatarBuildReq to and from JSON and uses the class's defaults for any of width, height,
 * num_images and seed that the input leaves out. fromJson records which of these four keys
 * appeared by clearing bits in mask1. When all four appeared, it calls the normal constructor.
 * Otherwise it uses reflection to call the Kotlin default-arguments constructor, which takes the
 * mask and fills in defaults. toJson writes all six keys in declaration order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AvatarBuildReqJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AvatarBuildReq>() {
    private val options: JsonReader.Options = JsonReader.Options.of("prompt", "style_name", "width",
        "height", "num_images", "seed")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "prompt")

    /**
     * This adapter uses the boxed Int type so that a JSON null decodes to null; intAdapter uses
     * the primitive type for numImages.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "width")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "numImages")

    @Volatile
    private var constructorRef: Constructor<AvatarBuildReq>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("AvatarBuildReq").append(')')
    }

    override fun fromJson(reader: JsonReader): AvatarBuildReq {
        var prompt: String? = null
        var styleName: String? = null
        var width: Int? = null
        var height: Int? = null
        // 0 is only a placeholder: when num_images is absent, bit 0x10 stays set and the
        // constructor uses the default 4 instead.
        var numImages: Int = 0
        var seed: Int? = null
        // All bits start set. Each key that is read clears the bit at its constructor parameter's
        // position, and any bit left set tells the constructor to use that parameter's default.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> prompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prompt",
                        "prompt", reader)
                1 -> styleName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("styleName", "style_name", reader)
                2 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000004.inv()
                }
                3 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000008.inv()
                }
                4 -> {
                    numImages = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("numImages",
                            "num_images", reader)
                    mask1 = mask1 and 0x00000010.inv()
                }
                5 -> {
                    seed = nullableIntAdapter.fromJson(reader)
                    mask1 = mask1 and 0x00000020.inv()
                }
            }
        }
        reader.endObject()
        // -61: every field that has a default value was present in the JSON
        if (mask1 == -61) {
            return AvatarBuildReq(
                prompt = prompt ?: throw Util.missingProperty("prompt", "prompt", reader),
                styleName = styleName ?: throw Util.missingProperty("styleName", "style_name",
                        reader),
                width = width,
                height = height,
                numImages = numImages,
                seed = seed
              )
        } else {
            // Example: {"prompt":"a","style_name":"b","num_images":2} clears only 0x10, which
            // leaves mask1 at -17. This branch then runs with width, height and seed defaulted to
            // null and numImages set to 2. The parameter list follows the six properties, then the
            // int mask and the marker type.
            val localConstructor = this.constructorRef ?:
                AvatarBuildReq::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The required prompt and style_name are checked here as well, so if either is missing
            // the decode fails before newInstance runs; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                prompt ?: throw Util.missingProperty("prompt", "prompt", reader),
                styleName ?: throw Util.missingProperty("styleName", "style_name", reader),
                width,
                height,
                numImages,
                seed,
                mask1,
                null
              )
        }
    }

    override fun toJson(writer: JsonWriter, value: AvatarBuildReq?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("prompt")
        stringAdapter.toJson(writer, value.prompt)
        writer.name("style_name")
        stringAdapter.toJson(writer, value.styleName)
        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)
        writer.name("num_images")
        intAdapter.toJson(writer, value.numImages)
        writer.name("seed")
        nullableIntAdapter.toJson(writer, value.seed)
        writer.endObject()
    }
}
