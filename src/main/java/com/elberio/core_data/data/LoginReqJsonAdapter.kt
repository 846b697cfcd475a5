/*
 * Converts LoginReq to and from a JSON object with seven keys, using one shared adapter for the
 * five nullable strings, a non-null adapter for "jump" and an Int adapter for "srcChannel".
 * fromJson clears one mask bit per key read, then calls the plain constructor only when all seven
 * keys were seen. Otherwise it calls a cached reflective constructor that applies LoginReq's
 * defaults for the missing keys. toJson writes every key, nulls included.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LoginReqJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginReq>() {
  private val options: JsonReader.Options = JsonReader.Options.of("jump", "phone", "smsCode",
      "srcChannel", "srcId", "srcToken", "srcCode")

  private val jumpAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "jump")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "phone")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "srcChannel")

  @Volatile
  private var cachedConstructor: Constructor<LoginReq>? = null

  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("LoginReq").append(')') }

  override fun fromJson(reader: JsonReader): LoginReq {
    var jump: String? = null
    var phone: String? = null
    var smsCode: String? = null
    // Zero only fills the primitive int slot of the reflective constructor; the set mask bit makes
    // LoginReq's own default replace it.
    var srcChannel: Int? = 0
    var srcId: String? = null
    var srcToken: String? = null
    var srcCode: String? = null
    reader.beginObject()
    // Bit i matches option index i, and reading key i clears it, e.g. -2 clears bit 0 and -65
    // clears bit 6.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          jump = jumpAdapter.fromJson(reader) ?: throw Util.unexpectedNull("jump", "jump", reader)
          mask0 = mask0 and -2
        }
        1 -> {
          // An explicit null is accepted and still clears the bit, so the null overrides the
          // default instead of falling back to it.
          phone = stringAdapter.fromJson(reader)
          mask0 = mask0 and -3
        }
        2 -> {
          smsCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and -5
        }
        3 -> {
          srcChannel = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("srcChannel",
              "srcChannel", reader)
          mask0 = mask0 and -9
        }
        4 -> {
          srcId = stringAdapter.fromJson(reader)
          mask0 = mask0 and -17
        }
        5 -> {
          srcToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and -33
        }
        6 -> {
          srcCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and -65
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -128 has the low seven bits clear, so every key was read. With {"phone":"1"} only bit 1
    // clears, leaving -3, and the reflective path supplies jump "yes".
    if (mask0 == -128) {
      return LoginReq(
          jump = jump!!,
          phone = phone,
          smsCode = smsCode,
          srcChannel = srcChannel!!,
          srcId = srcId,
          srcToken = srcToken,
          srcCode = srcCode
      )
    } else {
      // The trailing Int and marker parameters carry the mask that selects which defaults apply.
      val localConstructor: Constructor<LoginReq> = this.cachedConstructor ?:
          LoginReq::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      return localConstructor.newInstance(
          jump,
          phone,
          smsCode,
          srcChannel,
          srcId,
          srcToken,
          srcCode,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LoginReq?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("jump")
    jumpAdapter.toJson(writer, value_.jump)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("smsCode")
    stringAdapter.toJson(writer, value_.smsCode)
    writer.name("srcChannel")
    intAdapter.toJson(writer, value_.srcChannel)
    writer.name("srcId")
    stringAdapter.toJson(writer, value_.srcId)
    writer.name("srcToken")
    stringAdapter.toJson(writer, value_.srcToken)
    writer.name("srcCode")
    stringAdapter.toJson(writer, value_.srcCode)
    writer.endObject()
  }
}
