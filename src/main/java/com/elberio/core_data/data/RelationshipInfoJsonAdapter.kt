/*
 * Reads and writes RelationshipInfo as a JSON object with Moshi. Three type adapters are shared
 * across its five fields: one Long adapter for roleId and cid, one String adapter for the two text
 * fields and one Int adapter for roleGender. Parsing fills nullable locals while scanning keys in
 * any order and skips unknown keys. It then builds the value once the object closes, throwing if
 * any field was null or absent. Writing emits the five names in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RelationshipInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RelationshipInfo>() {
  private val options: JsonReader.Options = JsonReader.Options.of("roleId",
      "cid", "roleNickname", "roleGender", "roleDescribe")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "roleId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "roleNickname")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "roleGender")

  override fun fromJson(reader: JsonReader): RelationshipInfo {
    var roleId: Long? = null
    var cid: Long? = null
    var roleNickname: String? = null
    var roleGender: Int? = null
    var roleDescribe: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the matched name in options, so 0 to 4 follow the order
      // roleId, cid, roleNickname, roleGender, roleDescribe; a repeated key overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        0 -> roleId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleId", "roleId",
            reader)
        1 -> cid = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cid", "cid", reader)
        2 -> roleNickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleNickname",
            "roleNickname", reader)
        3 -> roleGender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleGender",
            "roleGender", reader)
        4 -> roleDescribe = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roleDescribe",
            "roleDescribe", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing fields are checked in constructor-argument order, so an object lacking both cid and
    // roleGender reports cid.
    return RelationshipInfo(
        roleId = roleId ?: throw Util.missingProperty("roleId", "roleId", reader),
        cid = cid ?: throw Util.missingProperty("cid", "cid", reader),
        roleNickname = roleNickname ?: throw Util.missingProperty("roleNickname", "roleNickname",
            reader),
        roleGender = roleGender ?: throw Util.missingProperty("roleGender", "roleGender", reader),
        roleDescribe = roleDescribe ?: throw Util.missingProperty("roleDescribe", "roleDescribe",
            reader)
    )
  }

  /**
   * A null value is rejected because the adapter itself is not null-safe.
   */
  override fun toJson(writer: JsonWriter, value: RelationshipInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("roleId")
    longAdapter.toJson(writer, value.roleId)
    writer.name("cid")
    longAdapter.toJson(writer, value.cid)
    writer.name("roleNickname")
    stringAdapter.toJson(writer, value.roleNickname)
    writer.name("roleGender")
    intAdapter.toJson(writer, value.roleGender)
    writer.name("roleDescribe")
    stringAdapter.toJson(writer, value.roleDescribe)
    writer.endObject()
  }

  /**
   * The capacity of 38 is the 21-character prefix, the 16-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("RelationshipInfo").append(')')
    }
}
