/*
 * Converts CharacterInitReq to and from a JSON object with the keys chname and createType, handing
 * each value to an adapter taken from the Moshi instance at construction. fromJson reads the keys
 * in any order into nullable locals, skips unknown keys, and builds the object only after the
 * closing brace. toJson always writes chname first and then createType.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CharacterInitReqJsonAdapter(moshi: Moshi) : JsonAdapter<CharacterInitReq>() {
  /**
   * The position in this list is the index selectName returns: 0 for chname, 1 for createType, and
   * -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chname", "createType")
  private val chnameAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "chname")
  private val createTypeAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "createType")
  public override fun fromJson(reader: JsonReader): CharacterInitReq {
    var chname: String? = null
    var createType: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          chname = chnameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chname", "chname",
              reader)
        }
        1 -> {
          createType = createTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createType",
              "createType", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key is found only after the whole object is read, so {"chname":"a"} gets past
    // endObject and then throws for createType.
    return CharacterInitReq(
        chname = chname ?: throw Util.missingProperty("chname", "chname", reader),
        createType = createType ?: throw Util.missingProperty("createType", "createType", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, `value`: CharacterInitReq?) {
    // A null value throws here instead of being written as JSON null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chname")
    chnameAdapter.toJson(writer, value.chname)
    writer.name("createType")
    createTypeAdapter.toJson(writer, value.createType)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("CharacterInitReq").append(')')
  }
}
