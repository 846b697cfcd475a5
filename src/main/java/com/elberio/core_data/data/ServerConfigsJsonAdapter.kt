/*
 * Converts ServerConfigs to and from JSON with Moshi, using element adapters obtained once from
 * the Moshi instance in the constructor. fromJson collects each field into a local and records in
 * a bit mask which parameters with defaults arrived. It then calls either the primary constructor
 * or a cached synthetic constructor that fills in the defaults. toJson writes all seven properties
 * in declaration order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerConfigsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServerConfigs>() {
  /**
   * This name order fixes the indices selectName returns below, 0 for charTags through 6 for
   * avatarWidth, and these match the constructor parameter positions used as mask bits.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("charTags", "charTagsDef",
      "imgStyle", "voices", "img2img", "avatarHeight", "avatarWidth")

  /**
   * Both charTags and charTagsDef are List<CharTag>, so they share this adapter.
   */
  private val charTagsAdapter: JsonAdapter<List<CharTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CharTag::class.java), emptySet(), "charTags")

  private val imgStyleAdapter: JsonAdapter<List<ImgStyle>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ImgStyle::class.java), emptySet(),
      "imgStyle")

  private val voicesAdapter: JsonAdapter<List<Voice>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Voice::class.java), emptySet(), "voices")

  private val img2imgAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "img2img")

  /**
   * One primitive int adapter serves both avatarHeight and avatarWidth.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "avatarHeight")

  /**
   * Once a constructor is stored here, Volatile makes it visible to other threads; concurrent
   * first calls may each look it up.
   */
  @Volatile
  private var cachedConstructor: Constructor<ServerConfigs>? = null

  override fun fromJson(reader: JsonReader): ServerConfigs {
    var charTags: List<CharTag>? = null
    var charTagsDef: List<CharTag>? = null
    var imgStyle: List<ImgStyle>? = null
    var voices: List<Voice>? = null
    var img2img: Int? = null
    // If the key is absent, these zeros are placeholders: the field's mask bit stays set and the
    // synthetic constructor uses 768 instead.
    var avatarHeight: Int? = 0
    var avatarWidth: Int? = 0
    reader.beginObject()
    // All bits start set, and bit i is cleared when defaulted parameter i (2, 5 or 6) is read;
    // required fields need no bit because their absence throws.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null here throws unexpectedNull, while a key that never appears throws
          // missingProperty after the loop.
          charTags = charTagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("charTags", "charTags",
              reader)
        }
        1 -> {
          charTagsDef = charTagsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("charTagsDef",
              "charTagsDef", reader)
        }
        2 -> {
          imgStyle = imgStyleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imgStyle", "imgStyle",
              reader)
          // Clears bit 2 (0x4); avatarHeight and avatarWidth clear bits 5 (0x20) and 6 (0x40).
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          voices = voicesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("voices", "voices", reader)
        }
        4 -> {
          // Null is accepted and there is no mask bit, so a missing img2img simply stays null.
          img2img = img2imgAdapter.fromJson(reader)
        }
        5 -> {
          avatarHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarHeight", "avatarHeight", reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 ->{
          avatarWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatarWidth", "avatarWidth", reader)
          mask0 = mask0 and 0x00000040.inv()
        }
      }
    }
    reader.endObject()

    // 0xffffff9b is -1 with bits 0x4|0x20|0x40 = 0x64 cleared, so it matches only when imgStyle
    // and both avatar sizes were present. For example, a payload without avatarWidth leaves mask0
    // at 0xffffffdb and takes the reflective path, which gives a width of 768.
    if (mask0 == 0xffffff9b.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ServerConfigs(
          charTags = charTags ?: throw Util.missingProperty("charTags", "charTags", reader),
          charTagsDef = charTagsDef ?: throw Util.missingProperty("charTagsDef", "charTagsDef", reader),
          imgStyle = imgStyle as List<ImgStyle>,
          voices = voices ?: throw Util.missingProperty("voices", "voices", reader),
          img2img = img2img,
          avatarHeight = avatarHeight as Int,
          avatarWidth = avatarWidth as Int
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ServerConfigs> = this.cachedConstructor ?:
          ServerConfigs::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          List::class.java, List::class.java, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // The mask follows the seven values, and each set bit makes the constructor ignore the
      // passed placeholder (null or 0) and use the declared default.
      return localConstructor.newInstance(
          charTags ?: throw Util.missingProperty("charTags", "charTags",
              reader),
          charTagsDef ?: throw Util.missingProperty("charTagsDef", "charTagsDef", reader),
          imgStyle,
          voices ?: throw Util.missingProperty("voices", "voices", reader),
          img2img,
          avatarHeight,
          avatarWidth,
          mask0,
          /* DefaultConstructorMarker */ null)
    }
  }

  /**
   * Every property is written, including img2img when it is null, in the same order as the options
   * table.
   */
  override fun toJson(writer: JsonWriter, value_: ServerConfigs?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("charTags")
    charTagsAdapter.toJson(writer, value_.charTags)
    writer.name("charTagsDef")
    charTagsAdapter.toJson(writer, value_.charTagsDef)
    writer.name("imgStyle")
    imgStyleAdapter.toJson(writer, value_.imgStyle)
    writer.name("voices")
    voicesAdapter.toJson(writer, value_.voices)
    writer.name("img2img")
    img2imgAdapter.toJson(writer, value_.img2img)
    writer.name("avatarHeight")
    intAdapter.toJson(writer, value_.avatarHeight)
    writer.name("avatarWidth")
    intAdapter.toJson(writer, value_.avatarWidth)
    writer.endObject()
  }

  /**
   * Capacity 35 is the exact length: 21 characters of prefix, 13 for ServerConfigs and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("ServerConfigs").append(')')
  }
}
