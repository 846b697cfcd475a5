/*
 * Converts MixVoiceData to and from JSON objects with Moshi. Every property has a default, so
 * fromJson tracks all four in a bitmask, clearing bits 0 to 3 as pitch, speed, timber_weights and
 * vol arrive. It calls the plain constructor only when all four are present. Otherwise a
 * reflective constructor, cached after its first lookup, applies the defaults.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MixVoiceDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MixVoiceData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pitch", "speed", "timber_weights",
      "vol")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "pitch")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "speed")

  private val listOfTimberWeightAdapter: JsonAdapter<List<TimberWeight>> =
      moshi.adapter(Types.newParameterizedType(
      List::class.java, TimberWeight::class.java), emptySet(), "timberWeights")

  @Volatile
  private var constructorRef: Constructor<MixVoiceData>? = null

  override fun fromJson(reader: JsonReader): MixVoiceData {
    var mask0 = -1
    // These zero values are placeholders. When a key is absent its bit stays set, and the
    // constructor substitutes the declared default, such as speed 1f, instead.
    var pitch: Int = 0
    var speed: Float = 0f
    var timberWeights: List<TimberWeight>? = null
    var vol: Float = 0f

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            pitch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pitch", "pitch",
                reader)
            mask0 = mask0 and (1 shl 0).inv()
          }
        1 -> {
            speed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
                reader)
            mask0 = mask0 and (1 shl 1).inv()
          }
        2 -> {
            // A present but null timber_weights throws instead of falling back to the empty list,
            // and the error names both the property and the JSON key.
            timberWeights = listOfTimberWeightAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("timberWeights", "timber_weights", reader)
            mask0 = mask0 and (1 shl 2).inv()
          }
        3 -> {
            vol = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vol", "vol", reader)
            mask0 = mask0 and (1 shl 3).inv()
          }
        -1 -> {
            // Unknown keys are skipped along with their whole value, so extra fields in the JSON
            // are ignored.
            reader.skipName()
            reader.skipValue()
          }
      }
    }
    reader.endObject()
    // 0xfffffff0 has bits 0 to 3 cleared, meaning all four keys were read, which is also why the
    // cast of timberWeights to non-null holds.
    if (mask0 == 0xfffffff0.toInt()) {
      return MixVoiceData(pitch = pitch, speed = speed, timberWeights =
          timberWeights as List<TimberWeight>,
          vol = vol)
    } else {
      val localConstructor: Constructor<MixVoiceData> = this.constructorRef ?:
      MixVoiceData::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Float::class.javaPrimitiveType, List::class.java, Float::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // For {"pitch":2} the mask is 0xfffffffe, so speed, timber_weights and vol take 1f, an empty
      // list and 1f.
      return localConstructor.newInstance(
          pitch,
          speed,
          timberWeights,
          vol,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MixVoiceData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pitch")
    intAdapter.toJson(writer, value_.pitch)
    writer.name("speed")
    floatAdapter.toJson(writer, value_.speed)
    writer.name("timber_weights")
    listOfTimberWeightAdapter.toJson(writer, value_.timberWeights)
    writer.name("vol")
    floatAdapter.toJson(writer, value_.vol)
    writer.endObject()
  }

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("MixVoiceData").append(')') }
}
