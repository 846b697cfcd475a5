/*
 * Reads and writes Greeting as a JSON object with keys classtify, content, ctype, gender and id,
 * through one shared String adapter and one shared int adapter. fromJson accepts the keys in any
 * order and builds the Greeting only after the object closes, while toJson always writes all five
 * keys in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GreetingJsonAdapter(
	moshi: Moshi
) : JsonAdapter<Greeting>() {
	/**
	 * selectName returns a key's position in this list, so the indices 0 to 4 in fromJson must
	 * stay in step with it.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("classtify", "content", "ctype",
			"gender", "id")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"classtify")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "ctype")

	/**
	 * Capacity 30 is the exact length of GeneratedJsonAdapter(Greeting): 20 + 1 + 8 + 1.
	 */
	override fun toString(): String = buildString(30) {
			append("GeneratedJsonAdapter(").append("Greeting").append(')') }

	override fun fromJson(reader: JsonReader): Greeting {
		var classtify: String? = null
		var content: String? = null
		var ctype: Int? = null
		var gender: Int? = null
		var id: Int? = null
		reader.beginObject()
		while (reader.hasNext()) {
			// A repeated key overwrites the earlier value, and a JSON null for a known key ends
			// parsing with an exception.
			when (reader.selectName(options)) {
				0 -> classtify = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("classtify",
						"classtify", reader)
				1 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
						reader)
				2 -> ctype = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ctype", "ctype", reader)
				3 -> gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender", reader)
				4 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					// selectName leaves an unmatched name unread, so both the name and its value
					// are skipped.
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Presence is checked only here, once the object is closed, and each absent key throws the
		// missingProperty exception.
		return Greeting(
			classtify = classtify ?: throw Util.missingProperty("classtify", "classtify", reader),
			content = content ?: throw Util.missingProperty("content", "content", reader),
			ctype = ctype ?: throw Util.missingProperty("ctype", "ctype", reader),
			gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
			id = id ?: throw Util.missingProperty("id", "id", reader)
		)
	}

	override fun toJson(writer: JsonWriter, value_: Greeting?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("classtify")
		stringAdapter.toJson(writer, value_.classtify)
		writer.name("content")
		stringAdapter.toJson(writer, value_.content)
		writer.name("ctype")
		intAdapter.toJson(writer, value_.ctype)
		writer.name("gender")
		intAdapter.toJson(writer, value_.gender)
		writer.name("id")
		intAdapter.toJson(writer, value_.id)
		writer.endObject()
	}
}
