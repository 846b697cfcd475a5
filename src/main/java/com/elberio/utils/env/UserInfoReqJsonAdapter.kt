/*
 * Moshi adapter converting UserInfoReq to and from a JSON object with username, avatar and gender
 * keys. fromJson matches names against the options table and records in a bitmask which keys
 * appeared. It then builds the object either with the plain constructor or with the cached
 * default-filling one. toJson writes the three keys in a fixed order.
 */
package com.elberio.utils.env

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserInfoReqJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("username", "avatar", "gender")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "username")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "gender")

  // Cached synthetic constructor that applies default values for missing properties.
  @Volatile
  private var constructorRef: Constructor<UserInfoReq>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("UserInfoReq").append(')')
    }

  override fun fromJson(reader: JsonReader): UserInfoReq {
    var username: String? = null
    var avatar: String? = null
    var gender: Int? = null
    // Starts with all bits set; each key found clears its own bit (username bit 0, avatar bit 1,
    // gender bit 2), and a bit still set tells the default-filling constructor to use that
    // parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          username = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          avatar = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          gender = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three keys seen leaves 0xfffffff8; with only username present the mask is 0xfffffffe, so
    // the other path supplies defaults for avatar and gender.
    if (mask0 == 0xfffffff8.toInt()) {
      return UserInfoReq(
          username = username,
          avatar = avatar,
          gender = gender
      )
    }
    // The looked-up constructor takes the three values, the mask as a primitive int and a marker
    // argument, which is passed as null below.
    val localConstructor: Constructor<UserInfoReq> = this.constructorRef
        ?: UserInfoReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    return localConstructor.newInstance(
          username,
          avatar,
          gender,
          mask0,
          null
      )
  }

  override fun toJson(writer: JsonWriter, value_: UserInfoReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("avatar")
    nullableStringAdapter.toJson(writer, value_.avatar)
    writer.name("gender")
    nullableIntAdapter.toJson(writer, value_.gender)
    writer.endObject()
  }
}
