/*
 * Reads and writes CommentItemData as a JSON object through Moshi, handing each property to a
 * per-type adapter obtained once at construction. fromJson matches keys against a fixed name
 * table. It records in a bitmask which defaultable properties were present. It then builds the
 * object through the primary constructor when all of them appeared, or otherwise through the
 * reflective default-argument constructor, passing that mask. toJson writes every property in
 * constructor order under its JSON name, and several of those names differ from the property
 * names, such as haveLiked, like, uAvatar and uName.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CommentItemDataJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommentItemData>() {
  /**
   * selectName returns a position in this list, and the branches in fromJson are numbered by the
   * same positions, so inserting or reordering a name here changes which branch handles each key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("atUids", "cfid", "cid", "mid",
      "content", "ctarget", "ctime", "ctype", "id", "isCreator", "istop", "scomments", "status",
      "uid", "haveLiked", "atName", "atUid", "csid", "like", "reply", "uAvatar", "uName", "cmedUid")

  private val atUidsAdapter: JsonAdapter<List<AtUid>> = moshi.adapter(Types.newParameterizedType(List::class.java, AtUid::class.java),
      emptySet(), "atUids")

  /**
   * Shared by the non-null Long properties cfid, ctarget, ctime, id, uid and zanCount.
   */
  private val cfidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "cfid")

  /**
   * Boxed type so a JSON null is accepted; reused for every nullable Long property: cid, mid,
   * ctype, atUid, csid and cmedUid.
   */
  private val cidAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "cid")

  private val contentAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  /**
   * Reused for istop and status as well.
   */
  private val isCreatorAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
      emptySet(), "isCreator")

  private val scommentsAdapter: JsonAdapter<List<CommentItemData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CommentItemData::class.java),
      emptySet(), "scomments")

  /**
   * Bound to the zaned property, which is read from and written to the key haveLiked.
   */
  private val zanedAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "zaned")

  /**
   * Reused for the nullable avatar, read from uAvatar.
   */
  private val atNameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "atName")

  private val replyAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "reply")

  /**
   * Reflective default-argument constructor, looked up on the first read that needs it and reused
   * afterwards; volatile so a lookup stored by one thread is visible to others.
   */
  @Volatile
  private var constructorCache: Constructor<CommentItemData>? = null

  override fun fromJson(reader: JsonReader): CommentItemData {
    // Placeholders such as 0L, 0 and false give the default-constructor path a value to pass for
    // absent properties; content, ctime, id and uid start null so that their absence can be
    // reported.
    var atUids: List<AtUid>? = null
    var cfid: Long? = 0L
    var cid: Long? = null
    var mid: Long? = null
    var content: String? = null
    var ctarget: Long? = 0L
    var ctime: Long? = null
    var ctype: Long? = null
    var id: Long? = null
    var isCreator: Int? = 0
    var istop: Int? = 0
    var scomments: List<CommentItemData>? = null
    var status: Int? = 0
    var uid: Long? = null
    var zanCount: Long? = 0L
    var avatar: String? = null
    var userName: String? = null
    var reply: Int? = null
    var csid: Long? = null
    var atUid: Long? = null
    var atName: String? = null
    var cmedUid: Long? = null
    var zaned: Boolean? = false

    // Bit i stands for constructor parameter i; all bits start set, meaning use the default, and a
    // branch clears its bit once that key has been read. Bits above 22 are never cleared.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          atUids = atUidsAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000000000000000000000001.inv()
        }
        1 -> {
          cfid = cfidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cfid", "cfid",
              reader)
          mask0 = mask0 and 0b00000000000000000000000000000010.inv()
        }
        2 -> {
          cid = cidAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000000000000000000000100.inv()
        }
        3 -> {
          mid = cidAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000000000000000000001000.inv()
        }
        // content, ctime, id and uid clear no bit; their presence is checked with missingProperty
        // when the object is built.
        4 -> {
          content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
        }
        5 -> {
          ctarget = cfidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctarget", "ctarget",
              reader)
          mask0 = mask0 and 0b00000000000000000000000000100000.inv()
        }
        6 -> {
          ctime = cfidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctime", "ctime",
              reader)
        }
        7 -> {
          ctype = cidAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000000000000000010000000.inv()
        }
        8 -> {
          id = cfidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        9 -> {
          isCreator = isCreatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCreator",
              "isCreator", reader)
          mask0 = mask0 and 0b00000000000000000000001000000000.inv()
        }
        10 -> {
          istop = isCreatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("istop", "istop",
              reader)
          mask0 = mask0 and 0b00000000000000000000010000000000.inv()
        }
        11 -> {
          scomments = scommentsAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000000000000100000000000.inv()
        }
        12 -> {
          status = isCreatorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "status", reader)
          mask0 = mask0 and 0b00000000000000000001000000000000.inv()
        }
        13 -> {
          uid = cfidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
        }
        14 -> {
          // The variable is zaned but the key is haveLiked, and the error message cites both
          // names.
          zaned = zanedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zaned",
              "haveLiked", reader)
          mask0 = mask0 and 0b00000000000000000100000000000000.inv()
        }
        15 -> {
          atName = atNameAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000000001000000000000000.inv()
        }
        16 -> {
          atUid = cidAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000000010000000000000000.inv()
        }
        17 -> {
          csid = cidAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000000100000000000000000.inv()
        }
        18 -> {
          zanCount = cfidAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zanCount", "like",
              reader)
          mask0 = mask0 and 0b00000000000001000000000000000000.inv()
        }
        19 -> {
          reply = replyAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000010000000000000000000.inv()
        }
        20 -> {
          avatar = atNameAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000000100000000000000000000.inv()
        }
        21 -> {
          userName = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userName",
              "uName", reader)
          mask0 = mask0 and 0b00000000001000000000000000000000.inv()
        }
        22 -> {
          cmedUid = cidAdapter.fromJson(reader)
          mask0 = mask0 and 0b00000000010000000000000000000000.inv()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // The expected value has set bits only at 4, 6, 8 and 13 (the untracked required properties)
    // and at 23 to 31. For example, a payload missing only csid leaves bit 17 set, fails this test
    // and goes through the reflective constructor.
    if (mask0 == 0b11111111100000000010000101010000.toInt()) {
      // The !! checks cannot fail here: each such variable either kept its non-null placeholder or
      // was set from a read that passed its null check, and userName's cast holds because a
      // cleared bit 21 means uName was read.
      @Suppress("UNCHECKED_CAST")
      return CommentItemData(
        atUids = atUids,
        cfid = cfid!!,
        cid = cid,
        mid = mid,
        content = content ?: throw Util.missingProperty("content", "content", reader),
        ctarget = ctarget!!,
        ctime = ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
        ctype = ctype,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        isCreator = isCreator!!,
        istop = istop!!,
        scomments = scomments,
        status = status!!,
        uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
        zaned = zaned!!,
        atName = atName,
        atUid = atUid,
        csid = csid,
        zanCount = zanCount!!,
        reply = reply,
        avatar = avatar,
        userName = userName as String,
        cmedUid = cmedUid
      )
    }
    // Parameter types must match the Kotlin constructor exactly: primitive classes for non-null
    // numbers and booleans, object classes for nullable ones, followed by the Int mask and the
    // marker type the compiler adds to default-argument constructors.
    val localConstructor: Constructor<CommentItemData> = this.constructorCache ?:
        CommentItemData::class.java.getDeclaredConstructor(List::class.java, Long::class.javaPrimitiveType,
        Long::class.javaObjectType, Long::class.javaObjectType, String::class.java,
        Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaObjectType,
        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        List::class.java, Int::class.javaPrimitiveType, Long::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, String::class.java, Long::class.javaObjectType,
        Long::class.javaObjectType, Long::class.javaPrimitiveType, Int::class.javaObjectType,
        String::class.java, String::class.java, Long::class.javaObjectType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorCache = it }
    // Arguments follow constructor order. For each defaultable parameter whose mask bit is still
    // set, the constructor substitutes the declared default, so the placeholder passed for it is
    // discarded; the marker argument is always null.
    return localConstructor.newInstance(
        atUids,
        cfid,
        cid,
        mid,
        content ?: throw Util.missingProperty("content", "content", reader),
        ctarget,
        ctime ?: throw Util.missingProperty("ctime", "ctime", reader),
        ctype,
        id ?: throw Util.missingProperty("id", "id", reader),
        isCreator,
        istop,
        scomments,
        status,
        uid ?: throw Util.missingProperty("uid", "uid", reader),
        zaned,
        atName,
        atUid,
        csid,
        zanCount,
        reply,
        avatar,
        userName,
        cmedUid,
        mask0,
        /* DefaultConstructorMarker */ null
    )
  }

  override fun toJson(writer: JsonWriter, value_: CommentItemData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key that fromJson reads is written here, so output produced by this method parses back
    // through fromJson.
    writer.beginObject()
    writer.name("atUids")
    atUidsAdapter.toJson(writer, value_.atUids)
    writer.name("cfid")
    cfidAdapter.toJson(writer, value_.cfid)
    writer.name("cid")
    cidAdapter.toJson(writer, value_.cid)
    writer.name("mid")
    cidAdapter.toJson(writer, value_.mid)
    writer.name("content")
    contentAdapter.toJson(writer, value_.content)
    writer.name("ctarget")
    cfidAdapter.toJson(writer, value_.ctarget)
    writer.name("ctime")
    cfidAdapter.toJson(writer, value_.ctime)
    writer.name("ctype")
    cidAdapter.toJson(writer, value_.ctype)
    writer.name("id")
    cfidAdapter.toJson(writer, value_.id)
    writer.name("isCreator")
    isCreatorAdapter.toJson(writer, value_.isCreator)
    writer.name("istop")
    isCreatorAdapter.toJson(writer, value_.istop)
    writer.name("scomments")
    scommentsAdapter.toJson(writer, value_.scomments)
    writer.name("status")
    isCreatorAdapter.toJson(writer, value_.status)
    writer.name("uid")
    cfidAdapter.toJson(writer, value_.uid)
    writer.name("haveLiked")
    zanedAdapter.toJson(writer, value_.zaned)
    writer.name("atName")
    atNameAdapter.toJson(writer, value_.atName)
    writer.name("atUid")
    cidAdapter.toJson(writer, value_.atUid)
    writer.name("csid")
    cidAdapter.toJson(writer, value_.csid)
    writer.name("like")
    cfidAdapter.toJson(writer, value_.zanCount)
    writer.name("reply")
    replyAdapter.toJson(writer, value_.reply)
    writer.name("uAvatar")
    atNameAdapter.toJson(writer, value_.avatar)
    writer.name("uName")
    contentAdapter.toJson(writer, value_.userName)
    writer.name("cmedUid")
    cidAdapter.toJson(writer, value_.cmedUid)
    writer.endObject()
  }

  /**
   * Capacity 37 is the exact length of the resulting text, GeneratedJsonAdapter(CommentItemData).
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("CommentItemData").append(')') }
}
