/*
 * Converts PromptTagItem to and from a JSON object, mapping the property promptChildTags to the
 * JSON name childTagModels. No field has a default, so fromJson needs no bit mask or cached
 * constructor. It fills nullable locals and then calls the constructor directly. The child list is
 * handled by a List<PromptChildTag> adapter obtained from Moshi, and the two longs share one
 * adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PromptTagItemJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PromptTagItem>() {
  /**
   * selectName returns 0 for childTagModels, 1 for cname, 2 for id and 3 for sort; unknown names
   * return -1 and are skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("childTagModels", "cname", "id",
      "sort")

  /**
   * A parameterized List type lets Moshi build a list adapter whose elements go through the
   * PromptChildTag adapter.
   */
  private val promptChildTagsAdapter: JsonAdapter<List<PromptChildTag>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PromptChildTag::class.java),
      emptySet(), "promptChildTags")

  private val cnameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cname")

  /**
   * A single primitive long adapter, reused for both id and sort.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PromptTagItem").append(')') }

  override fun fromJson(reader: JsonReader): PromptTagItem {
    var promptChildTags: List<PromptChildTag>? = null
    var cname: String? = null
    var id: Long? = null
    var sort: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The error names both the property and the JSON key, so a null childTagModels reports
        // promptChildTags and childTagModels.
        0 -> promptChildTags = promptChildTagsAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("promptChildTags", "childTagModels", reader)
        1 -> cname = cnameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cname", "cname",
            reader)
        2 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        3 -> sort = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sort", "sort",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any local that is still null here was absent from the JSON. The first one checked, in
    // constructor order, throws missingProperty.
    return PromptTagItem(
        promptChildTags = promptChildTags ?: throw Util.missingProperty("promptChildTags",
            "childTagModels", reader),
        cname = cname ?: throw Util.missingProperty("cname", "cname", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        sort = sort ?: throw Util.missingProperty("sort", "sort", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PromptTagItem?) {
    // A null value is rejected here unless the caller wraps this adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("childTagModels")
    promptChildTagsAdapter.toJson(writer, value_.promptChildTags)
    writer.name("cname")
    cnameAdapter.toJson(writer, value_.cname)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("sort")
    longAdapter.toJson(writer, value_.sort)
    writer.endObject()
  }
}
