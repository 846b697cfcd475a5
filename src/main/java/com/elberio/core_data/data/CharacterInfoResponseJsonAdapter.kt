/*
 * Reads and writes CharacterInfoResponse as a JSON object with 36 known keys, each handled by a
 * type adapter built once from the Moshi instance. fromJson matches every key against the options
 * table, rejects null for non-null properties, and clears one bit in mask0 or mask1 for each key
 * it reads. When every key appeared, it calls the primary constructor. Otherwise it calls Kotlin's
 * default-argument constructor, found by reflection and cached in constructorRef, and passes both
 * masks so the class's defaults fill in the absent properties. toJson writes all 36 keys back in
 * the same order, and the videos property goes under the key avatarRes.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CharacterInfoResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CharacterInfoResponse>() {
  /**
   * selectName returns a key's index in this list, and that index is both the when branch and the
   * mask bit. Index i clears bit i of mask0 for i below 32, and bit i - 32 of mask1 otherwise.
   * Index 27, avatarRes, fills the videos property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "avatarType", "chname",
      "cid", "classify", "creatorId", "creatorName", "ctime", "gender", "greating", "modelName",
      "msgTotal", "pubStat", "scope", "shortInfo", "status", "userTotal", "utime", "voice",
      "oneInfo", "roleId", "roleHaveSet", "roleNickname", "roleGender", "roleDescribe",
      "createType", "review", "avatarRes", "charSetStatus", "commentCount", "memoryCount", "fid",
      "chTitle", "chtype", "tagNameArr", "suggestReply")

  /**
   * One adapter serves every non-null String property. Each read through it is followed by a null
   * check in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "avatar")

  /**
   * Int::class.javaObjectType is the boxed Integer, so this adapter yields null for avatarType,
   * gender, roleHaveSet, roleGender and review without any check.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "avatarType")

  /**
   * Long::class.java is the primitive long type. It is shared by all non-null Long properties, and
   * each read is still followed by a null check.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "cid")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "msgTotal")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "oneInfo")

  /**
   * Registered under the name videos, but both fromJson and toJson use it for the JSON key
   * avatarRes.
   */
  private val videoAdapter: JsonAdapter<CharacterVideo> = moshi.adapter(CharacterVideo::class.java,
      emptySet(), "videos")

  /**
   * Types.newParameterizedType builds List<CharSetStatus>, so Moshi supplies an adapter for that
   * element type rather than for a raw List.
   */
  private val charSetStatusListAdapter: JsonAdapter<List<CharSetStatus>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CharSetStatus::class.java), emptySet(), "charSetStatus")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "fid")

  /**
   * tagNameArr and suggestReply each get their own List<String> adapter. Only tagNameArr rejects a
   * null list.
   */
  private val tagNameListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "tagNameArr")

  private val suggestReplyListAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "suggestReply")

  @Volatile
  private var constructorRef: Constructor<CharacterInfoResponse>? = null

  /**
   * Each key's value goes into a local, and the masks record which keys were seen. Both masks
   * start at -1 (all bits set) and are read only after endObject.
   */
  override fun fromJson(reader: JsonReader): CharacterInfoResponse {
    var avatar: String? = null
    var avatarType: Int? = null
    var chname: String? = null
    // Locals whose constructor parameters are primitive start at zero rather than null, because
    // reflection cannot pass null into a primitive parameter. When their mask bit stays set, the
    // default constructor ignores that zero.
    var cid: Long? = 0L
    var classify: String? = null
    var creatorId: Long? = 0L
    var creatorName: String? = null
    var ctime: Long? = 0L
    var gender: Int? = null
    var greating: String? = null
    var modelName: String? = null
    var msgTotal: Int? = 0
    var pubStat: Int? = 0
    var scope: Int? = 0
    var shortInfo: String? = null
    var status: Int? = 0
    var userTotal: Int? = 0
    var utime: Long? = 0L
    var voice: Long? = 0L
    var oneInfo: String? = null
    var roleId: Long? = 0L
    var roleHaveSet: Int? = null
    var roleNickname: String? = null
    var roleGender: Int? = null
    var roleDescribe: String? = null
    var createType: Int? = 0
    var review: Int? = null
    // videos and the lists start null. If tagNameArr's key is absent, it reaches the default
    // constructor as null with its bit still set.
    var videos: CharacterVideo? = null
    var charSetStatus: List<CharSetStatus>? = null
    var commentCount: Long? = 0L
    var memoryCount: Long? = 0L
    var fid: Long? = null
    var chTitle: String? = null
    var chtype: Int? = 0
    var tagNameArr: List<String>? = null
    var suggestReply: List<String>? = null
    // A cleared bit marks a property that was present in the JSON
    var mask0 = -1
    // mask1 uses only its low four bits, for indices 32 to 35. Its other 28 bits are never
    // cleared.
    var mask1 = -1
    // Fails unless the next JSON value is an object.
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value and clears a bit that is already clear, so the
      // last occurrence wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values and leave both masks unchanged.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          avatar = stringAdapter.fromJson(reader)
          // An explicit JSON null for a non-null property fails at once with the reader's path. It
          // does not fall back to a default.
          if (avatar == null) {
            throw Util.unexpectedNull("avatar", "avatar", reader)
          }
          // 0x00000001.inv() is all ones except bit 0, so this clears only avatar's bit.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // A JSON null is stored and still clears bit 1. An explicit null therefore replaces the
          // default, while a missing key keeps it.
          avatarType = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          chname = stringAdapter.fromJson(reader)
          if (chname == null) {
            throw Util.unexpectedNull("chname", "chname", reader)
          }
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          cid = longAdapter.fromJson(reader)
          if (cid == null) {
            throw Util.unexpectedNull("cid", "cid", reader)
          }
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          classify = stringAdapter.fromJson(reader)
          if (classify == null) {
            throw Util.unexpectedNull("classify", "classify", reader)
          }
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          creatorId = longAdapter.fromJson(reader)
          if (creatorId == null) {
            throw Util.unexpectedNull("creatorId", "creatorId", reader)
          }
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          creatorName = stringAdapter.fromJson(reader)
          if (creatorName == null) {
            throw Util.unexpectedNull("creatorName", "creatorName", reader)
          }
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          ctime = longAdapter.fromJson(reader)
          if (ctime == null) {
            throw Util.unexpectedNull("ctime", "ctime", reader)
          }
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          gender = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          greating = stringAdapter.fromJson(reader)
          if (greating == null) {
            throw Util.unexpectedNull("greating", "greating", reader)
          }
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          modelName = stringAdapter.fromJson(reader)
          if (modelName == null) {
            throw Util.unexpectedNull("modelName", "modelName", reader)
          }
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          msgTotal = intAdapter.fromJson(reader)
          if (msgTotal == null) {
            throw Util.unexpectedNull("msgTotal", "msgTotal", reader)
          }
          mask0 = mask0 and 0x00000800.inv()
        }
        12 -> {
          pubStat = intAdapter.fromJson(reader)
          if (pubStat == null) {
            throw Util.unexpectedNull("pubStat", "pubStat", reader)
          }
          mask0 = mask0 and 0x00001000.inv()
        }
        13 -> {
          scope = intAdapter.fromJson(reader)
          if (scope == null) {
            throw Util.unexpectedNull("scope", "scope", reader)
          }
          mask0 = mask0 and 0x00002000.inv()
        }
        14 -> {
          shortInfo = stringAdapter.fromJson(reader)
          if (shortInfo == null) {
            throw Util.unexpectedNull("shortInfo", "shortInfo", reader)
          }
          mask0 = mask0 and 0x00004000.inv()
        }
        15 -> {
          status = intAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
          // From bit 15 on, the masks are written as hex literals converted with toInt().
          // 0xFFFF7FFF has every bit set except 0x8000, bit 15.
          mask0 = mask0 and 0xFFFF7FFF.toInt()
        }
        16 -> {
          userTotal = intAdapter.fromJson(reader)
          if (userTotal == null) {
            throw Util.unexpectedNull("userTotal", "userTotal", reader)
          }
          mask0 = mask0 and 0xFFFE_FFFF.toInt()
        }
        17 -> {
          utime = longAdapter.fromJson(reader)
          if (utime == null) {
            throw Util.unexpectedNull("utime", "utime", reader)
          }
          // 0xFFFD_FFFF lacks only 0x00020000, which is bit 17 for index 17.
          mask0 = mask0 and 0xFFFD_FFFF.toInt()
        }
        18 -> {
          voice = longAdapter.fromJson(reader)
          if (voice == null) {
            throw Util.unexpectedNull("voice", "voice", reader)
          }
          mask0 = mask0 and 0xFFFB_FFFF.toInt()
        }
        19 -> {
          // This is a nullable string with a default, so we can leave `oneInfo` `null` if the JSON contains an literal `null`
          oneInfo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFF7_FFFF.toInt()
        }
        20 -> {
          roleId = longAdapter.fromJson(reader)
          if (roleId == null) {
            throw Util.unexpectedNull("roleId", "roleId", reader)
          }
          mask0 = mask0 and 0xFFEF_FFFF.toInt()
        }
        21 -> {
          // This is a nullable int with a default, so we can leave `roleHaveSet` `null` if the JSON contains an literal `null`
          roleHaveSet = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFDF_FFFF.toInt()
        }
        22 -> {
          // This is a nullable string with a default, so we can leave `roleNickname` `null` if the JSON contains an literal `null`
          roleNickname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xFFBF_FFFF.toInt()
        }
        23 -> {
          // This is a nullable int with a default, so we can leave `roleGender` `null` if the JSON contains an literal `null`
          roleGender = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFF7F_FFFF.toInt()
        }
        24 -> {
          // This is a nullable string with a default, so we can leave `roleDescribe` `null` if the JSON contains an literal `null`
          roleDescribe = nullableStringAdapter.fromJson(reader)
          // 0xFEFF_FFFF lacks only 0x01000000, bit 24 for index 24.
          mask0 = mask0 and 0xFEFF_FFFF.toInt()
        }
        25 -> {
          createType = intAdapter.fromJson(reader)
          if (createType == null) {
            throw Util.unexpectedNull("createType", "createType", reader)
          }
          mask0 = mask0 and 0xFDFF_FFFF.toInt()
        }
        26 -> {
          review = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xFBFF_FFFF.toInt()
        }
        27 -> {
          // Filled from the key avatarRes. There is no null check, so a JSON null is kept and bit
          // 27 is still cleared.
          videos = videoAdapter.fromJson(reader)
          mask0 = mask0 and 0xF7FF_FFFF.toInt()
        }
        28 -> {
          // This is a nullable list with a default, so we can leave `charSetStatus` `null` if the JSON contains an literal `null`
          charSetStatus = charSetStatusListAdapter.fromJson(reader)
          mask0 = mask0 and 0xEFFF_FFFF.toInt()
        }
        29 -> {
          commentCount = longAdapter.fromJson(reader)
          if (commentCount == null) {
            throw Util.unexpectedNull("commentCount", "commentCount", reader)
          }
          // 0xDFFF_FFFF clears bit 29 for index 29.
          mask0 = mask0 and 0xDFFF_FFFF.toInt()
        }
        30 -> {
          memoryCount = longAdapter.fromJson(reader)
          if (memoryCount == null) {
            throw Util.unexpectedNull("memoryCount", "memoryCount", reader)
          }
          mask0 = mask0 and 0xBFFF_FFFF.toInt()
        }
        31 -> {
          fid = nullableLongAdapter.fromJson(reader)
          // 0x7FFF_FFFF clears bit 31, the sign bit. Once indices 0 to 31 have all been seen,
          // mask0 is exactly 0.
          mask0 = mask0 and 0x7FFF_FFFF
        }
        32 -> {
          // This is a nullable string with a default, so we can leave `chTitle` `null` if the JSON contains an literal `null`
          chTitle = nullableStringAdapter.fromJson(reader)
          // Index 32 maps to bit 0 of mask1, and 0xFFFF_FFFE clears only that bit.
          mask1 = mask1 and 0xFFFF_FFFE.toInt()
        }
        33 -> {
          chtype = intAdapter.fromJson(reader)
          if (chtype == null) {
            throw Util.unexpectedNull("chtype", "chtype", reader)
          }
          mask1 = mask1 and 0xFFFF_FFFD.toInt()
        }
        34 -> {
          tagNameArr = tagNameListAdapter.fromJson(reader)
          // Unlike suggestReply, a JSON null for tagNameArr is rejected.
          if (tagNameArr == null) {
            throw Util.unexpectedNull("tagNameArr", "tagNameArr", reader)
          }
          mask1 = mask1 and 0xFFFF_FFFB.toInt()
        }
        35 -> {
          // This is a nullable list with a default, so we can leave `suggestReply` `null` if the JSON contains an literal `null`
          suggestReply = suggestReplyListAdapter.fromJson(reader)
          // 0xFFFF_FFF7 clears bit 3 of mask1, the last one used. After all four list keys and
          // chTitle/chtype are seen, mask1 is 0xFFFFFFF0.
          mask1 = mask1 and 0xFFFF_FFF7.toInt()
        }
      }
    }
    // Consumes the closing brace. The masks are final only after this point.
    reader.endObject()
    // Every property was present, so the primary constructor can be called directly
    if (mask0 == 0x00000000 && mask1 == 0xFFFFFFF0.toInt()) {
      // mask1 is compared with 0xFFFFFFF0 because only its low four bits are ever cleared. For
      // example, if every key but fid is present, mask0 stays 0x80000000 and the reflective path
      // runs instead. When both checks pass, every non-null property was read and null-checked, so
      // the casts below cannot meet null.
      @Suppress("UNCHECKED_CAST")
      return CharacterInfoResponse(
        avatar = avatar as String,
        avatarType = avatarType,
        chname = chname as String,
        cid = cid as Long,
        classify = classify as String,
        creatorId = creatorId as Long,
        creatorName = creatorName as String,
        ctime = ctime as Long,
        gender = gender,
        greating = greating as String,
        modelName = modelName as String,
        msgTotal = msgTotal as Int,
        pubStat = pubStat as Int,
        scope = scope as Int,
        shortInfo = shortInfo as String,
        status = status as Int,
        userTotal = userTotal as Int,
        utime = utime as Long,
        voice = voice as Long,
        oneInfo = oneInfo,
        roleId = roleId as Long,
        roleHaveSet = roleHaveSet,
        roleNickname = roleNickname,
        roleGender = roleGender,
        roleDescribe = roleDescribe,
        createType = createType as Int,
        review = review,
        videos = videos,
        charSetStatus = charSetStatus,
        commentCount = commentCount as Long,
        memoryCount = memoryCount as Long,
        fid = fid,
        chTitle = chTitle,
        chtype = chtype as Int,
        tagNameArr = tagNameArr as List<String>,
        suggestReply = suggestReply
      )
    } else {
      // Missing properties fall back to their defaults through the synthetic constructor
      @Suppress("UNCHECKED_CAST")
      return run {
        // Reads the @Volatile field once into a local, so a later write by another thread cannot
        // change it mid-call.
        var localConstructor = constructorRef
        if (localConstructor == null) {
          // The signature is the 36 property types in declaration order, then two Int masks and
          // the marker class. Boxed types (javaObjectType) match the nullable Int and Long
          // parameters, and primitive types match the non-null ones. If these do not match the
          // class, getDeclaredConstructor throws NoSuchMethodException on the first read that
          // lacks a key.
          constructorRef = CharacterInfoResponse::class.java.getDeclaredConstructor(
            /* p0 = */ String::class.java,
            /* p1 = */ Int::class.javaObjectType,
            /* p2 = */ String::class.java,
            /* p3 = */ Long::class.java,
            /* p4 = */ String::class.java,
            /* p5 = */ Long::class.java,
            /* p6 = */ String::class.java,
            /* p7 = */ Long::class.java,
            /* p8 = */ Int::class.javaObjectType,
            /* p9 = */ String::class.java,
            /* p10 = */ String::class.java,
            /* p11 = */ Int::class.java,
            /* p12 = */ Int::class.java,
            /* p13 = */ Int::class.java,
            /* p14 = */ String::class.java,
            /* p15 = */ Int::class.java,
            /* p16 = */ Int::class.java,
            /* p17 = */ Long::class.java,
            /* p18 = */ Long::class.java,
            /* p19 = */ String::class.java,
            /* p20 = */ Long::class.java,
            /* p21 = */ Int::class.javaObjectType,
            /* p22 = */ String::class.java,
            /* p23 = */ Int::class.javaObjectType,
            /* p24 = */ String::class.java,
            /* p25 = */ Int::class.java,
            /* p26 = */ Int::class.javaObjectType,
            /* p27 = */ CharacterVideo::class.java,
            /* p28 = */ List::class.java,
            /* p29 = */ Long::class.java,
            /* p30 = */ Long::class.java,
            /* p31 = */ Long::class.javaObjectType,
            /* p32 = */ String::class.java,
            /* p33 = */ Int::class.java,
            /* p34 = */ List::class.java,
            /* p35 = */ List::class.java,
            /* p36 = */ Int::class.java,
            /* p37 = */ Int::class.java,
            /* p38 = */ Util.DEFAULT_CONSTRUCTOR_MARKER
          )
          // Reads back the value just written, so the local is non-null for the call below.
          localConstructor = constructorRef
        }
        // The masks follow the 36 values. A set bit makes the constructor use that parameter's
        // default instead of the value passed. The final null fills the marker parameter.
        localConstructor!!.newInstance(
          avatar,
          avatarType,
          chname,
          cid,
          classify,
          creatorId,
          creatorName,
          ctime,
          gender,
          greating,
          modelName,
          msgTotal,
          pubStat,
          scope,
          shortInfo,
          status,
          userTotal,
          utime,
          voice,
          oneInfo,
          roleId,
          roleHaveSet,
          roleNickname,
          roleGender,
          roleDescribe,
          createType,
          review,
          videos,
          charSetStatus,
          commentCount,
          memoryCount,
          fid,
          chTitle,
          chtype,
          tagNameArr,
          suggestReply,
          mask0,
          mask1,
          null
        )
      }
    }
  }

  /**
   * Writes every property under its key, in the same order as options. Whether null values appear
   * in the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: CharacterInfoResponse?) {
    // A null object is not written here. Callers needing JSON null must use nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("avatarType")
    nullableIntAdapter.toJson(writer, value_.avatarType)
    writer.name("chname")
    stringAdapter.toJson(writer, value_.chname)
    writer.name("cid")
    longAdapter.toJson(writer, value_.cid)
    writer.name("classify")
    stringAdapter.toJson(writer, value_.classify)
    writer.name("creatorId")
    longAdapter.toJson(writer, value_.creatorId)
    writer.name("creatorName")
    stringAdapter.toJson(writer, value_.creatorName)
    writer.name("ctime")
    longAdapter.toJson(writer, value_.ctime)
    writer.name("gender")
    nullableIntAdapter.toJson(writer, value_.gender)
    writer.name("greating")
    stringAdapter.toJson(writer, value_.greating)
    writer.name("modelName")
    stringAdapter.toJson(writer, value_.modelName)
    writer.name("msgTotal")
    intAdapter.toJson(writer, value_.msgTotal)
    writer.name("pubStat")
    intAdapter.toJson(writer, value_.pubStat)
    writer.name("scope")
    intAdapter.toJson(writer, value_.scope)
    writer.name("shortInfo")
    stringAdapter.toJson(writer, value_.shortInfo)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("userTotal")
    intAdapter.toJson(writer, value_.userTotal)
    writer.name("utime")
    longAdapter.toJson(writer, value_.utime)
    writer.name("voice")
    longAdapter.toJson(writer, value_.voice)
    writer.name("oneInfo")
    nullableStringAdapter.toJson(writer, value_.oneInfo)
    writer.name("roleId")
    longAdapter.toJson(writer, value_.roleId)
    writer.name("roleHaveSet")
    nullableIntAdapter.toJson(writer, value_.roleHaveSet)
    writer.name("roleNickname")
    nullableStringAdapter.toJson(writer, value_.roleNickname)
    writer.name("roleGender")
    nullableIntAdapter.toJson(writer, value_.roleGender)
    writer.name("roleDescribe")
    nullableStringAdapter.toJson(writer, value_.roleDescribe)
    writer.name("createType")
    intAdapter.toJson(writer, value_.createType)
    writer.name("review")
    nullableIntAdapter.toJson(writer, value_.review)
    // videos is written under avatarRes, matching index 27 in fromJson, so a round trip keeps it.
    writer.name("avatarRes")
    videoAdapter.toJson(writer, value_.videos)
    writer.name("charSetStatus")
    charSetStatusListAdapter.toJson(writer, value_.charSetStatus)
    writer.name("commentCount")
    longAdapter.toJson(writer, value_.commentCount)
    writer.name("memoryCount")
    longAdapter.toJson(writer, value_.memoryCount)
    writer.name("fid")
    nullableLongAdapter.toJson(writer, value_.fid)
    writer.name("chTitle")
    nullableStringAdapter.toJson(writer, value_.chTitle)
    writer.name("chtype")
    intAdapter.toJson(writer, value_.chtype)
    writer.name("tagNameArr")
    // tagNameArr is non-null, so this always writes a JSON array, possibly empty.
    tagNameListAdapter.toJson(writer, value_.tagNameArr)
    writer.name("suggestReply")
    suggestReplyListAdapter.toJson(writer, value_.suggestReply)
    writer.endObject()
  }

  /**
   * 43 is the exact length: 21 for "GeneratedJsonAdapter(", 21 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("CharacterInfoResponse").append(')')
  }
}
