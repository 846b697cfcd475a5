/*
 * Reads and writes DlcInfo as a flat JSON object of 32 keys with Moshi. The options table fixes
 * each key's index. fromJson uses that index to pick the delegate adapter and to clear one bit of
 * a 32-bit presence mask. The final mask decides whether DlcInfo's constructor is called directly
 * or its synthetic defaults constructor is called by reflection, which is looked up once and
 * cached. toJson writes the same keys in the same order, so fromJson can read its output back.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Delegate adapters are fetched from the given Moshi once, at construction, and reused on every
 * call. The only state kept between calls is the cached constructor.
 */
class DlcInfoJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DlcInfo>() {
  /**
   * Position in this list is both the index selectName returns and the mask bit fromJson clears.
   * Key 28 is avatarRes, which fills the videos property. Reordering or inserting a key means
   * renumbering the when branches and mask bits together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "avatarFn", "chTitle",
      "chname", "chtype", "cid", "creatorId", "creatorName", "fid", "gender", "guide", "msgTotal",
      "oneInfo", "review", "shortInfo", "roleHaveSet", "scope", "voice", "istop", "status",
      "sessionUsed", "pubStat", "roleId", "roleNickname", "roleGender", "roleDescribe", "utime",
      "ctime", "avatarRes", "commentCount", "memoryCount", "tagNameArr")

  /**
   * A single nullable String adapter is shared by every String-typed property; the name argument
   * only labels the lookup.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "avatar")

  /**
   * Boxed Long type, so a JSON null reads as null rather than failing. Used for chtype, cid,
   * creatorId, fid, msgTotal and voice.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "chtype")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "gender")

  private val guideAdapter: JsonAdapter<List<ExampleConvoItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ExampleConvoItem::class.java),
      emptySet(), "guide")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "sessionUsed")

  /**
   * Primitive long adapter for the five non-null numbers: roleId, utime, ctime, commentCount and
   * memoryCount. fromJson turns a null result from it into an unexpectedNull error.
   */
  private val primitiveLongAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "roleId")

  /**
   * Reads and writes the value found under the avatarRes key, which is held in the videos
   * property.
   */
  private val videoAdapter: JsonAdapter<CharacterVideo?> = moshi.adapter(CharacterVideo::class.java,
      emptySet(), "videos")

  /**
   * String-list adapter; fromJson rejects an explicit null from it, unlike the guide list.
   */
  private val tagNameArrAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "tagNameArr")

  @Volatile
  private var constructorRef: Constructor<DlcInfo>? = null

  /**
   * A missing key keeps its local's initial value and leaves its mask bit set. A JSON null for a
   * nullable property is stored and clears the bit, so an explicit null overrides the data class
   * default while an absent key keeps that default.
   */
  override fun fromJson(reader: JsonReader): DlcInfo {
    var avatar: String? = null
    var avatarFn: String? = null
    var chTitle: String? = null
    var chname: String? = null
    var chtype: Long? = null
    var cid: Long? = null
    var creatorId: Long? = null
    var creatorName: String? = null
    var fid: Long? = null
    var gender: Int? = null
    var guide: List<ExampleConvoItem>? = null
    var msgTotal: Long? = null
    var oneInfo: String? = null
    var review: Int? = null
    var shortInfo: String? = null
    var roleHaveSet: Int? = null
    var scope: Int? = null
    var voice: Long? = null
    var istop: Int? = null
    var status: Int? = null
    var sessionUsed: Boolean? = null
    var pubStat: Int? = null
    // These start at 0L so the !! in the direct constructor call cannot fail. If the key is absent
    // its mask bit stays set, and the constructor's own default replaces this 0.
    var roleId: Long? = 0L
    var roleNickname: String? = null
    var roleGender: Int? = null
    var roleDescribe: String? = null
    var utime: Long? = 0L
    var ctime: Long? = 0L
    var videos: CharacterVideo? = null
    var commentCount: Long? = 0L
    var memoryCount: Long? = 0L
    var tagNameArr: List<String>? = null
    // All 32 bits start set, meaning every parameter takes its default; bit n is cleared when
    // options[n] is read. Kotlin's defaults constructor takes one Int mask per 32 parameters, so
    // this single mask covers exactly these 32 keys.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the whole value keeps the reader positioned on the next name, whatever shape
          // the value has.
          reader.skipValue()
        }

        0 -> {
          avatar = this.stringAdapter.fromJson(reader)
          // Example: a body with only avatar and cid clears bits 0 and 5, so mask0 = -1 and ~0x21
          // = 0xFFFFFFDE. That is nonzero, so the reflective path runs.
          mask0 = mask0 and (1 shl 0).inv()
        }

        1 -> {
          avatarFn = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }

        2 -> {
          chTitle = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }

        3 -> {
          chname = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }

        4 -> {
          chtype = this.longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }

        5 -> {
          cid = this.longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }

        6 -> {
          creatorId = this.longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }

        7 -> {
          creatorName = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }

        8 -> {
          fid = this.longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }

        9 -> {
          gender = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }

        10 -> {
          guide = this.guideAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }

        11 -> {
          msgTotal = this.longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }

        12 -> {
          oneInfo = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }

        13 -> {
          review = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }

        14 -> {
          shortInfo = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }

        15 -> {
          roleHaveSet = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }

        16 -> {
          scope = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }

        17 -> {
          voice = this.longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }

        18 -> {
          istop = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }

        19 -> {
          status = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }

        20 -> {
          sessionUsed = this.booleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }

        21 -> {
          pubStat = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }

        22 -> {
          // A null here fails at once, with the key and JSON path, because roleId has no nullable
          // form.
          roleId = this.primitiveLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleId",
              "roleId", reader)
          mask0 = mask0 and (1 shl 22).inv()
        }

        23 -> {
          roleNickname = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }

        24 -> {
          roleGender = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 24).inv()
        }

        25 -> {
          roleDescribe = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }

        26 -> {
          utime = this.primitiveLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("utime",
              "utime", reader)
          mask0 = mask0 and (1 shl 26).inv()
        }

        27 -> {
          ctime = this.primitiveLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctime",
              "ctime", reader)
          mask0 = mask0 and (1 shl 27).inv()
        }

        28 -> {
          // This branch is reached by the key avatarRes (index 28) and stores into videos.
          videos = this.videoAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }

        29 -> {
          commentCount = this.primitiveLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "commentCount", "commentCount", reader)
          mask0 = mask0 and (1 shl 29).inv()
        }

        30 -> {
          memoryCount = this.primitiveLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "memoryCount", "memoryCount", reader)
          mask0 = mask0 and (1 shl 30).inv()
        }

        31 -> {
          // Unlike guide, tagNameArr rejects an explicit null; an absent key still falls back to
          // the constructor default.
          tagNameArr = this.tagNameArrAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "tagNameArr", "tagNameArr", reader)
          // 1 shl 31 is the sign bit, so this clears the top bit. With all 32 keys read, mask0
          // ends at exactly 0.
          mask0 = mask0 and (1 shl 31).inv()
        }
      }
    }
    reader.endObject()
    // mask0 is 0 only when all 32 keys appeared, so no default is needed and the public
    // constructor is called without reflection. A duplicate key overwrites the earlier value and
    // clears the same bit again.
    return if (mask0 == 0) {
      // All parameters with defaults are set, invoke the constructor directly
      DlcInfo(
          avatar = avatar,
          avatarFn = avatarFn,
          chTitle = chTitle,
          chname = chname,
          chtype = chtype,
          cid = cid,
          creatorId = creatorId,
          creatorName = creatorName,
          fid = fid,
          gender = gender,
          guide = guide,
          msgTotal = msgTotal,
          oneInfo = oneInfo,
          review = review,
          shortInfo = shortInfo,
          roleHaveSet = roleHaveSet,
          scope = scope,
          voice = voice,
          istop = istop,
          status = status,
          sessionUsed = sessionUsed,
          pubStat = pubStat,
          roleId = roleId!!,
          roleNickname = roleNickname,
          roleGender = roleGender,
          roleDescribe = roleDescribe,
          utime = utime!!,
          ctime = ctime!!,
          videos = videos,
          commentCount = commentCount!!,
          memoryCount = memoryCount!!,
          tagNameArr = tagNameArr as List<String>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DlcInfo> = this.constructorRef ?:
          DlcInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, Long::class.javaObjectType,
              Long::class.javaObjectType, Long::class.javaObjectType, String::class.java,
              Long::class.javaObjectType, Int::class.javaObjectType, List::class.java,
              Long::class.javaObjectType, String::class.java, Int::class.javaObjectType,
              String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
              Long::class.javaObjectType, Int::class.javaObjectType,
              Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
              Long::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
              Long::class.java, Long::class.java, CharacterVideo::class.java, Long::class.java,
              Long::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).apply {
            // Caching the lookup lets later calls skip getDeclaredConstructor. The parameter types
            // must match DlcInfo's constructor exactly, with primitive long for the five non-null
            // numbers and then the Int mask and the marker, or the lookup throws
            // NoSuchMethodException.
            this@DlcInfoJsonAdapter.constructorRef = this
          }
      // Arguments go in constructor order, then mask0 and null for the marker. Each set bit in
      // mask0 makes Kotlin use that parameter's default instead of the value passed.
      localConstructor.newInstance(
          avatar,
          avatarFn,
          chTitle,
          chname,
          chtype,
          cid,
          creatorId,
          creatorName,
          fid,
          gender,
          guide,
          msgTotal,
          oneInfo,
          review,
          shortInfo,
          roleHaveSet,
          scope,
          voice,
          istop,
          status,
          sessionUsed,
          pubStat,
          roleId,
          roleNickname,
          roleGender,
          roleDescribe,
          utime,
          ctime,
          videos,
          commentCount,
          memoryCount,
          tagNameArr,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all 32 keys in options order. Null properties are passed to their adapters; whether
   * they appear as JSON null depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: DlcInfo?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar")
    this.stringAdapter.toJson(writer, value_.avatar)
    writer.name("avatarFn")
    this.stringAdapter.toJson(writer, value_.avatarFn)
    writer.name("chTitle")
    this.stringAdapter.toJson(writer, value_.chTitle)
    writer.name("chname")
    this.stringAdapter.toJson(writer, value_.chname)
    writer.name("chtype")
    this.longAdapter.toJson(writer, value_.chtype)
    writer.name("cid")
    this.longAdapter.toJson(writer, value_.cid)
    writer.name("creatorId")
    this.longAdapter.toJson(writer, value_.creatorId)
    writer.name("creatorName")
    this.stringAdapter.toJson(writer, value_.creatorName)
    writer.name("fid")
    this.longAdapter.toJson(writer, value_.fid)
    writer.name("gender")
    this.intAdapter.toJson(writer, value_.gender)
    writer.name("guide")
    this.guideAdapter.toJson(writer, value_.guide)
    writer.name("msgTotal")
    this.longAdapter.toJson(writer, value_.msgTotal)
    writer.name("oneInfo")
    this.stringAdapter.toJson(writer, value_.oneInfo)
    writer.name("review")
    this.intAdapter.toJson(writer, value_.review)
    writer.name("shortInfo")
    this.stringAdapter.toJson(writer, value_.shortInfo)
    writer.name("roleHaveSet")
    this.intAdapter.toJson(writer, value_.roleHaveSet)
    writer.name("scope")
    this.intAdapter.toJson(writer, value_.scope)
    writer.name("voice")
    this.longAdapter.toJson(writer, value_.voice)
    writer.name("istop")
    this.intAdapter.toJson(writer, value_.istop)
    writer.name("status")
    this.intAdapter.toJson(writer, value_.status)
    writer.name("sessionUsed")
    this.booleanAdapter.toJson(writer, value_.sessionUsed)
    writer.name("pubStat")
    this.intAdapter.toJson(writer, value_.pubStat)
    writer.name("roleId")
    this.primitiveLongAdapter.toJson(writer, value_.roleId)
    writer.name("roleNickname")
    this.stringAdapter.toJson(writer, value_.roleNickname)
    writer.name("roleGender")
    this.intAdapter.toJson(writer, value_.roleGender)
    writer.name("roleDescribe")
    this.stringAdapter.toJson(writer, value_.roleDescribe)
    writer.name("utime")
    this.primitiveLongAdapter.toJson(writer, value_.utime)
    writer.name("ctime")
    this.primitiveLongAdapter.toJson(writer, value_.ctime)
    // videos is written under avatarRes, the same key fromJson reads it from, so a round trip
    // keeps the value.
    writer.name("avatarRes")
    this.videoAdapter.toJson(writer, value_.videos)
    writer.name("commentCount")
    this.primitiveLongAdapter.toJson(writer, value_.commentCount)
    writer.name("memoryCount")
    this.primitiveLongAdapter.toJson(writer, value_.memoryCount)
    writer.name("tagNameArr")
    this.tagNameArrAdapter.toJson(writer, value_.tagNameArr)
    writer.endObject()
  }

  /**
   * 29 is the exact length of GeneratedJsonAdapter(DlcInfo): 21 + 7 + 1.
   */
  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("DlcInfo").append(')')
    }
}
