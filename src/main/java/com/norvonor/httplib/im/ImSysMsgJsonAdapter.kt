/*
 * Converts ImSysMsg to and from JSON with Moshi's streaming reader and writer, one field at a
 * time. fromJson matches each key against options, decodes the value with one of three shared
 * adapters and clears that field's bit in a mask. The mask then selects either the primary
 * constructor or a cached synthetic constructor that fills absent fields with their defaults.
 * toJson writes every mapped field in the same fixed order. The index order of options, the when
 * branches and the mask bits must stay aligned.
 */
package com.norvonor.httplib.im

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to look up the String, Long and Int adapters when the adapter is
 * built. Apart from the cached constructor it keeps no state between calls.
 */
class ImSysMsgJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ImSysMsg>() {
  public override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("ImSysMsg").append(')')
  }

  /**
   * Reads exactly one JSON object, and beginObject fails if the next token is not an object. Keys
   * may arrive in any order, unknown keys are skipped, and a key that appears twice keeps its last
   * value.
   */
  public override fun fromJson(reader: JsonReader): ImSysMsg {

      reader.beginObject()
      var button: String? = null
      var buttonVal: String? = null
      var buttonValAndroid: String? = null
      var charAvatar: String? = null
      var charName: String? = null
      var cid: Long? = null
      var cmid: Long? = null
      var subCmid: Long? = null
      var content: String? = null
      var contentSub: String? = null
      var ctime: Long? = null
      var ctimeShow: String? = null
      var fid: Long? = null
      var memoryAvatar: String? = null
      var memoryId: Long? = null
      var mid: String? = null
      var title: String? = null
      var uid: Long? = null
      var userAvatar: String? = null
      var username: String? = null
      var noticeType: Int? = null
      var noticeType2: Int? = null
      // Bit i stands for entry i of options. Starting at -1 sets all 32 bits, which means every
      // constructor parameter uses its default until its key is read. Bit 22 (isZan) and the bits
      // above it are never cleared.
      var mask0: Int = -1
      while (reader.hasNext()) {
          when (reader.selectName(options)) {
              -1 -> {
                  // selectName leaves an unknown name unconsumed, so both the name and its whole
                  // value, even a nested object or array, must be skipped to keep the reader in
                  // position.
                  reader.skipName()
                  reader.skipValue()
              }
              0 -> {
                  button = buttonAdapter.fromJson(reader)
                  // The bit is cleared once the key is seen, whatever value was read, so an
                  // explicit JSON null counts as present just like a real value.
                  mask0 = mask0 and 1.inv()
              }
              1 -> {
                  buttonVal = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 2.inv()
              }
              2 -> {
                buttonValAndroid = buttonAdapter.fromJson(reader)
                mask0 = mask0 and 4.inv()
            }
              3 -> {
                  charAvatar = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 8.inv()
              }
              4 -> {
                  charName = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 16.inv()
              }
              5 -> {
                  cid = longAdapter.fromJson(reader)
                  mask0 = mask0 and 32.inv()
              }
              6 -> {
                  cmid = longAdapter.fromJson(reader)
                  mask0 = mask0 and 64.inv()
              }
              7 -> {
                  subCmid = longAdapter.fromJson(reader)
                  mask0 = mask0 and 128.inv()
              }
              8 -> {
                  content = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 256.inv()
              }
              9 -> {
                  contentSub = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 512.inv()
              }
              10 -> {
                  ctime = longAdapter.fromJson(reader)
                  mask0 = mask0 and 1024.inv()
              }
              11 -> {
                  ctimeShow = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 2048.inv()
              }
              12 -> {
                  fid = longAdapter.fromJson(reader)
                  mask0 = mask0 and 4096.inv()
              }
              13 -> {
                  memoryAvatar = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 8192.inv()
              }
              14 -> {
                  memoryId = longAdapter.fromJson(reader)
                  mask0 = mask0 and 16384.inv()
              }
              15 -> {
                  mid = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 32768.inv()
              }
              16 -> {
                  title = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 65536.inv()
              }
              17 -> {
                  uid = longAdapter.fromJson(reader)
                  mask0 = mask0 and 131072.inv()
              }
              18 -> {
                  userAvatar = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 262144.inv()
              }
              19 -> {
                  username = buttonAdapter.fromJson(reader)
                  mask0 = mask0 and 524288.inv()
              }
              20 -> {
                  noticeType = integerAdapter.fromJson(reader)
                  mask0 = mask0 and 1048576.inv()
              }
              21 -> {
                  noticeType2 = integerAdapter.fromJson(reader)
                  mask0 = mask0 and 2097152.inv()
              }
          }
      }
      reader.endObject()
       // 0xFFC00000 has only bits 22 to 31 set, which means all 22 keys were read. Example: an
       // object with only "cid" gives -1 and 32.inv() = 0xFFFFFFDF, which differs, so the else
       // branch runs.
       if (mask0 == 0xFFC00000.toInt()) {
          @Suppress("UNCHECKED_CAST")
          return ImSysMsg(
              button = button,
              buttonVal = buttonVal,
              buttonValAndroid = buttonValAndroid,
              charAvatar = charAvatar,
              charName = charName,
              cid = cid,
              cmid = cmid,
              subCmid = subCmid,
              content = content,
              contentSub = contentSub,
              ctime = ctime,
              ctimeShow = ctimeShow,
              fid = fid,
              memoryAvatar = memoryAvatar,
              memoryId = memoryId,
              mid = mid,
              title = title,
              uid = uid,
              userAvatar = userAvatar,
              username = username,
              noticeType = noticeType,
              noticeType2 = noticeType2,
          )
      } else {
          // Looks up the synthetic defaults constructor once and stores it for later calls. Its
          // parameters are the 22 field types, a primitive boolean for isZan, the Int mask and the
          // marker type. Concurrent first calls may each do the lookup, and the last write is
          // kept.
          val localConstructor: Constructor<ImSysMsg> = this.constructorRef ?: ImSysMsg::class.java.getDeclaredConstructor(
              String::class.java ,
              String::class.java ,
              String::class.java ,
              String::class.java ,
              String::class.java ,
              Long::class.javaObjectType ,
              Long::class.javaObjectType ,
              Long::class.javaObjectType ,
              String::class.java ,
              String::class.java ,
              Long::class.javaObjectType ,
              String::class.java ,
              Long::class.javaObjectType ,
              String::class.java ,
              Long::class.javaObjectType ,
              String::class.java ,
              String::class.java ,
              Long::class.javaObjectType ,
              String::class.java ,
              String::class.java ,
              Int::class.javaObjectType ,
              Int::class.javaObjectType ,
              Boolean::class.javaPrimitiveType,
              Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER
          ).also { this.constructorRef = it }
          // Each set bit in mask0 makes the constructor ignore the argument passed for that field
          // and use its declared default instead (null, or false for isZan). The trailing null
          // fills the marker parameter.
          return localConstructor.newInstance(
              button,
              buttonVal,
              buttonValAndroid,
              charAvatar,
              charName,
              cid,
              cmid,
              subCmid,
              content,
              contentSub,
              ctime,
              ctimeShow,
              fid,
              memoryAvatar,
              memoryId,
              mid,
              title,
              uid,
              userAvatar,
              username,
              noticeType,
              noticeType2,
              false,
              mask0,
              null
          )
      }
  }

  /**
   * Writes all 22 mapped keys in options order and never writes isZan. Whether null values appear
   * in the output depends on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value: ImSysMsg?) {
      // Rejects a null value instead of writing JSON null, so callers that need null output must
      // wrap this adapter with nullSafe.
      if (value == null) {
          throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("button")
      buttonAdapter.toJson(writer, value.button)
      writer.name("buttonVal")
      buttonAdapter.toJson(writer, value.buttonVal)
      writer.name("buttonValAndroid")
      buttonAdapter.toJson(writer, value.buttonValAndroid)
      writer.name("charAvatar")
      buttonAdapter.toJson(writer, value.charAvatar)
      writer.name("charName")
      buttonAdapter.toJson(writer, value.charName)
      writer.name("cid")
      longAdapter.toJson(writer, value.cid)
      writer.name("cmid")
      longAdapter.toJson(writer, value.cmid)
      writer.name("subCmid")
      longAdapter.toJson(writer, value.subCmid)
      writer.name("content")
      buttonAdapter.toJson(writer, value.content)
      writer.name("contentSub")
      buttonAdapter.toJson(writer, value.contentSub)
      writer.name("ctime")
      longAdapter.toJson(writer, value.ctime)
      writer.name("ctimeShow")
      buttonAdapter.toJson(writer, value.ctimeShow)
      writer.name("fid")
      longAdapter.toJson(writer, value.fid)
      writer.name("memoryAvatar")
      buttonAdapter.toJson(writer, value.memoryAvatar)
      writer.name("memoryId")
      longAdapter.toJson(writer, value.memoryId)
      writer.name("mid")
      buttonAdapter.toJson(writer, value.mid)
      writer.name("title")
      buttonAdapter.toJson(writer, value.title)
      writer.name("uid")
      longAdapter.toJson(writer, value.uid)
      writer.name("userAvatar")
      buttonAdapter.toJson(writer, value.userAvatar)
      writer.name("username")
      buttonAdapter.toJson(writer, value.username)
      writer.name("noticeType")
      integerAdapter.toJson(writer, value.noticeType)
      writer.name("noticeType2")
      integerAdapter.toJson(writer, value.noticeType2)
      writer.endObject()
  }

  /**
   * A name's index in this list is at once the selectName result, the when branch and the mask
   * bit. Inserting or reordering a name shifts all three, so they must be changed together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("button", "buttonVal", "buttonValAndroid", "charAvatar",
      "charName", "cid", "cmid", "subCmid", "content", "contentSub", "ctime", "ctimeShow", "fid", "memoryAvatar",
      "memoryId", "mid", "title", "uid", "userAvatar", "username", "noticeType", "noticeType2")

  /**
   * One String adapter serves every String field; the name argument only labels error messages.
   */
  private val buttonAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java , emptySet(),
      "button")

  /**
   * One nullable boxed Long adapter serves every Long field; "cid" only labels error messages.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType , emptySet(),
      "cid")

  /**
   * Shared by noticeType and noticeType2 and boxed so that null can be read.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType , emptySet(),
      "noticeType")

  /**
   * Volatile so that a constructor found on one thread is visible to the others. It stays null
   * until the first parse that lacks a key.
   */
  @Volatile
  private var constructorRef: Constructor<ImSysMsg>? = null
}
