/*
 * Moshi adapter that turns a JSON object into a LoginResult and back. fromJson walks the object
 * once and matches each key by its index in a fixed name table. It then builds the result with the
 * plain constructor, or, when ctime was absent, with a reflectively found defaults constructor
 * that it caches. toJson writes all ten properties in a fixed order. The six non-null properties
 * must be present and non-null on read, while gender, avatar and verPhone may be absent or null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoginResultJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginResult>() {
    /**
     * selectName returns a key's position in this list, so this order fixes the numbers matched in
     * fromJson; reordering one without the other puts values into the wrong property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imToken",
            "imUid", "isNew", "jwt", "uid", "username", "gender", "avatar", "verPhone", "ctime")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "imToken")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
            "isNew")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "uid")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "gender")

    private val avatarAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "avatar")

    @Volatile
    private var constructor: Constructor<LoginResult>? = null

    /**
     * Capacity 33 is the exact length of the result: 21 for the prefix, 11 for the class name and
     * one for the closing parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("LoginResult").append(')')
    }

    override fun fromJson(reader: JsonReader): LoginResult {
        // Fields start null so a key that never appeared can be told apart from one that did;
        // ctime starts at 0L and relies on the mask instead.
        var imToken: String? = null
        var imUid: String? = null
        var isNew: Int? = null
        var jwt: String? = null
        var uid: Long? = null
        var username: String? = null
        var gender: Int? = null
        var avatar: String? = null
        var verPhone: Int? = null
        var ctime: Long = 0L
        // Bit 9 is cleared once ctime is read; if it stays set, the defaults constructor fills ctime in.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null for a required key throws here, while a missing key is
                    // caught only after the loop; a repeated key overwrites the earlier value.
                    imToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imToken",
                            "imToken", reader)
                }
                1 -> {
                    imUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imUid", "imUid", reader)
                }
                2 -> {
                    isNew = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNew", "isNew", reader)
                }
                3 -> {
                    jwt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jwt", "jwt", reader)
                }
                4 -> {
                    uid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                }
                5 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username",
                            reader)
                }
                6 -> {
                    gender = integerAdapter.fromJson(reader)
                }
                7 -> {
                    avatar = avatarAdapter.fromJson(reader)
                }
                8 -> {
                    verPhone = integerAdapter.fromJson(reader)
                }
                9 -> {
                    ctime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctime", "ctime", reader)
                    // -513 has every bit set except bit 9 (512), so this turns -1 into -513, and a
                    // repeated ctime leaves it at -513.
                    mask = mask and -513
                }
            }
        }
        reader.endObject()
        // Equal only when ctime was read, so the ordinary constructor can be called; for example,
        // JSON without ctime leaves mask at -1 and takes the else branch.
        if (mask == -513) {
            return LoginResult(
                imToken = imToken ?: throw Util.missingProperty("imToken", "imToken", reader),
                imUid = imUid ?: throw Util.missingProperty("imUid", "imUid", reader),
                isNew = isNew ?: throw Util.missingProperty("isNew", "isNew", reader),
                jwt = jwt ?: throw Util.missingProperty("jwt", "jwt", reader),
                uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
                username = username ?: throw Util.missingProperty("username", "username", reader),
                gender = gender,
                avatar = avatar,
                verPhone = verPhone,
                ctime = ctime
            )
        } else {
            // Kotlin's synthetic defaults constructor takes the ten properties, an Int mask of
            // arguments to default, and a marker; nullable Ints are boxed and non-null ones
            // primitive, matching its signature.
            val localConstructor = this.constructor ?:
                LoginResult::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, Int::class.javaPrimitiveType, String::class.java,
                        Long::class.javaPrimitiveType, String::class.java,
                        Int::class.javaObjectType, String::class.java, Int::class.javaObjectType,
                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            // ctime goes in as 0L, but with bit 9 still set in mask, LoginResult's declared
            // default replaces it; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                imToken ?: throw Util.missingProperty("imToken", "imToken", reader),
                imUid ?: throw Util.missingProperty("imUid", "imUid", reader),
                isNew ?: throw Util.missingProperty("isNew", "isNew", reader),
                jwt ?: throw Util.missingProperty("jwt", "jwt", reader),
                uid ?: throw Util.missingProperty("uid", "uid", reader),
                username ?: throw Util.missingProperty("username", "username", reader),
                gender,
                avatar,
                verPhone,
                ctime,
                mask,
                null
            )
        }
    }

    /**
     * A null value throws instead of becoming JSON null; nullable properties go to their adapters
     * as they are, and the writer's serializeNulls setting decides whether null entries appear.
     */
    override fun toJson(writer: JsonWriter, value_: LoginResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("imToken")
        stringAdapter.toJson(writer, value_.imToken)
        writer.name("imUid")
        stringAdapter.toJson(writer, value_.imUid)
        writer.name("isNew")
        intAdapter.toJson(writer, value_.isNew)
        writer.name("jwt")
        stringAdapter.toJson(writer, value_.jwt)
        writer.name("uid")
        longAdapter.toJson(writer, value_.uid)
        writer.name("username")
        stringAdapter.toJson(writer, value_.username)
        writer.name("gender")
        integerAdapter.toJson(writer, value_.gender)
        writer.name("avatar")
        avatarAdapter.toJson(writer, value_.avatar)
        writer.name("verPhone")
        integerAdapter.toJson(writer, value_.verPhone)
        writer.name("ctime")
        longAdapter.toJson(writer, value_.ctime)
        writer.endObject()
    }
}
