/*
 * Maps the JSON key role_id to RoleResp.roleId and back with a nullable Long adapter, skipping
 * other keys. It never reports a missing or null field, since both cases simply leave roleId null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RoleRespJsonAdapter(moshi: Moshi) : JsonAdapter<RoleResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("role_id")

  private val roleIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "roleId")

  override fun fromJson(reader: JsonReader): RoleResp {
    var roleId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If role_id appears more than once, the last value wins.
        0 -> roleId = roleIdAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RoleResp(
        roleId = roleId
    )
  }

  override fun toJson(writer: JsonWriter, value: RoleResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("role_id")
    roleIdAdapter.toJson(writer, value.roleId)
    writer.endObject()
  }

  /**
   * The capacity of 30 is the 21-character prefix, the 8-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(30) {
      append("GeneratedJsonAdapter(").append("RoleResp").append(')')
    }
}
