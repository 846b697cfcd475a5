/*
 * Converts UpdateReq objects to and from JSON objects with the keys channel, platform, versionname
 * and versioncode, all as strings through one shared string adapter. fromJson walks the object key
 * by key and clears one mask bit per key it finds. It then builds the object with the plain
 * constructor when all four keys were seen, and otherwise with the defaults constructor, which is
 * found by reflection and cached for later calls. toJson writes the four keys in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateReqJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UpdateReq>() {
    /**
     * The index of each name here is the case number in fromJson's when, so reordering these
     * strings without reordering the cases puts values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options
            .of("channel", "platform", "versionname", "versioncode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "channel")

    @Volatile
    private var constructorRef: Constructor<UpdateReq>? = null

    /**
     * 31 is the exact length of GeneratedJsonAdapter(UpdateReq), that is 21 + 9 + 1, so the
     * builder never has to grow.
     */
    override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("UpdateReq").append(')') }

    override fun fromJson(reader: JsonReader): UpdateReq {
        var channel: String? = null
        var platform: String? = null
        var versionName: String? = null
        var versionCode: String? = null
        reader.beginObject()
        // Starts with all bits set; bits 0 to 3 stand for channel, platform, versionname and
        // versioncode, and a bit is cleared when its key is read. A JSON null for any of these
        // throws instead of clearing the bit.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel",
                            "channel", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
                            "platform", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    versionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versionname",
                            "versionname", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    versionCode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("versioncode",
                            "versioncode", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // Example: if only channel and platform arrive, mask0 ends as 0xfffffffc with bits 2 and 3
        // still set, so the else branch runs and the constructor uses its defaults for versionname
        // and versioncode.
        if (mask0 == 0xfffffff0.toInt()) {
            // All parameters were set, invoke the primary constructor directly.
            return UpdateReq(
                channel = channel as String,
                platform = platform as String,
                versionname = versionName as String,
                versioncode = versionCode as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            UpdateReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                channel,
                platform,
                versionName,
                versionCode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdateReq?) {

        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("channel")
        stringAdapter.toJson(writer, value_.channel)
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("versionname")
        stringAdapter.toJson(writer, value_.versionname)
        writer.name("versioncode")
        stringAdapter.toJson(writer, value_.versioncode)
        writer.endObject()
    }
}
