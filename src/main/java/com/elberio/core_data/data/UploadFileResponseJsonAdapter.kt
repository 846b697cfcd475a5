/*
 * Converts UploadFileResponse to and from JSON, where fileurl is required and filename is optional
 * with a default. fromJson records in a one-bit mask whether filename was read. It uses the plain
 * constructor when filename was read, and otherwise the defaults constructor, which is found by
 * reflection and cached in constructorRef. toJson writes filename and then fileurl.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UploadFileResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UploadFileResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("filename", "fileurl")

    private val filenameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "filename")

    private val fileurlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "fileurl")

    @Volatile
    private var constructorRef: Constructor<UploadFileResponse>? = null

    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("UploadFileResponse").append(')') }

    override fun fromJson(reader: JsonReader): UploadFileResponse {
        var filename: String? = null
        var fileurl: String? = null
        reader.beginObject()
        // Only bit 0, for filename, is used; fileurl has no default, so it takes no bit and is
        // checked for absence separately.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is accepted and still clears the bit, so the field
                    // keeps that null instead of the default.
                    filename = filenameAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for fileurl throws at once; a missing fileurl key is caught
                    // after the loop with a different error.
                    fileurl = fileurlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileurl", "fileurl",
                            reader)
                }
            }
        }
        reader.endObject()
        // Example: {"fileurl":"x"} leaves mask0 at -1, so the else branch runs with bit 0 set and
        // filename takes its default; adding a filename key makes mask0 0xfffffffe and the direct
        // path runs.
        if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults were set, invoke the primary constructor directly.
            return UploadFileResponse(
                filename = filename,
                fileurl = fileurl ?: throw Util.missingProperty("fileurl", "fileurl", reader)
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            UploadFileResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                filename,
                fileurl ?: throw Util.missingProperty("fileurl", "fileurl", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UploadFileResponse?) {

        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("filename")
        filenameAdapter.toJson(writer, value_.filename)
        writer.name("fileurl")
        fileurlAdapter.toJson(writer, value_.fileurl)
        writer.endObject()
    }
}
