/*
 * Reads and writes ImgPrompt as a JSON object with required string keys prompt and style, using
 * one String adapter for both. fromJson accepts the keys in any order, skips unknown ones, and
 * builds the result only after the object closes.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ImgPromptJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ImgPrompt>() {
	private val options: JsonReader.Options = JsonReader.Options.of("prompt", "style")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"prompt")

	/**
	 * Capacity 31 is the length of GeneratedJsonAdapter(ImgPrompt): 20 + 1 + 9 + 1.
	 */
	override fun toString(): String = buildString(31) {
			append("GeneratedJsonAdapter(").append("ImgPrompt").append(')') }

	override fun fromJson(reader: JsonReader): ImgPrompt {
		var prompt: String? = null
		var style: String? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// Index 0 is prompt and 1 is style, matching the order in options, and a repeated key
			// keeps the last value.
			when (reader.selectName(options)) {
				0 -> prompt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prompt", "prompt",
						reader)
				1 -> style = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// A JSON null was already rejected while reading, so here only a missing key throws.
		return ImgPrompt(
			prompt = prompt ?: throw Util.missingProperty("prompt", "prompt", reader),
			style = style ?: throw Util.missingProperty("style", "style", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: ImgPrompt?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("prompt")
		stringAdapter.toJson(writer, value_.prompt)
		writer.name("style")
		stringAdapter.toJson(writer, value_.style)
		writer.endObject()
	}
}
