/*
 * Reads and writes Like as a JSON object with "haveLiked" and "id" keys, passing each value to a
 * Boolean or Long adapter from the Moshi instance. fromJson records in a bit mask whether
 * "haveLiked" was read, then picks the plain constructor or a reflective one that fills in
 * defaults.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LikeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Like>() {
  private val options: JsonReader.Options = JsonReader.Options.of("haveLiked", "id")

  private val haveLikedAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "haveLiked")

  private val idAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(), "id")

  @Volatile
  private var cachedConstructor: Constructor<Like>? = null

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Like").append(')') }

  override fun fromJson(reader: JsonReader): Like {
    // False is only a placeholder for the primitive slot the reflective constructor needs; when
    // the key is absent, the set mask bit makes Like's own default replace it.
    var haveLiked: Boolean? = false
    var id: Long? = null
    reader.beginObject()
    // Every bit starts set; reading "haveLiked" clears bit 0, and "id" has no bit.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          haveLiked = haveLikedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("haveLiked",
              "haveLiked", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equals -2 only when bit 0 was cleared, e.g. {"haveLiked":true,"id":5}; {"id":5} leaves -1
    // and takes the reflective branch, and a missing "id" throws in both branches.
    if (mask0 == 0xfffffffe.toInt()) {
      return Like(haveLiked!!, id ?: throw Util.missingProperty("id", "id", reader))
    } else {
      // The reflective lookup is cached; a race between threads only repeats it.
      val localConstructor: Constructor<Like> = this.cachedConstructor ?:
          Like::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      return localConstructor.newInstance(haveLiked, id ?: throw Util.missingProperty("id", "id",
          reader), mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: Like?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("haveLiked")
    haveLikedAdapter.toJson(writer, value_.haveLiked)
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.endObject()
  }
}
