/*
 * Reads and writes ImgStyle as a JSON object in which icon, style and name are required and gender
 * and takeType are optional. fromJson records in a bit mask which optional keys it saw. When both
 * appear, it calls the constructor directly. Otherwise it calls a reflective constructor that
 * takes the mask, so the Kotlin defaults fill the gaps. toJson always writes all five keys,
 * defaults included.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImgStyleJsonAdapter(
	moshi: Moshi
) : JsonAdapter<ImgStyle>() {
	private val options: JsonReader.Options = JsonReader.Options.of("icon", "style", "name", "gender",
			"takeType")

	private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
			"icon")

	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
			emptySet(), "gender")

	@Volatile
	private var constructorRef: Constructor<ImgStyle>? = null

	override fun toString(): String = buildString(30) {
			append("GeneratedJsonAdapter(").append("ImgStyle").append(')') }

	override fun fromJson(reader: JsonReader): ImgStyle {
		var icon: String? = null
		var style: String? = null
		var name: String? = null
		var gender = 0
		var takeType = 0
		// Starts with every bit set. Reading gender clears bit 3 (0x8) and reading takeType clears
		// bit 4 (0x10), so a bit still set means the default is used.
		var mask0 = -1
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				0 -> icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon", "icon", reader)
				1 -> style = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("style", "style",
						reader)
				2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
				3 -> {
					gender = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender",
							reader)
					mask0 = mask0 and 0x00000008.inv()
				}
				4 -> {
					takeType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("takeType", "takeType",
							reader)
					mask0 = mask0 and 0x00000010.inv()
				}
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Example: reading both optional keys gives -1 and ~0x8 and ~0x10 = 0xFFFFFFE7, which
		// takes the direct path. Reading only gender leaves 0xFFFFFFF7, so takeType gets its
		// default.
		if (mask0 == 0xFFFFFFE7.toInt()) {
			// All parameters with defaults are set, invoke the constructor directly
			return ImgStyle(
				icon = icon ?: throw Util.missingProperty("icon", "icon", reader),
				style = style ?: throw Util.missingProperty("style", "style", reader),
				name = name ?: throw Util.missingProperty("name", "name", reader),
				gender = gender,
				takeType = takeType
			)
		} else {
			// Reflectively invoke the synthetic defaults constructor (lazily looked up)
			@Suppress("UNCHECKED_CAST")
			val localConstructor: Constructor<ImgStyle> = this.constructorRef ?:
					ImgStyle::class.java.getDeclaredConstructor(String::class.java, String::class.java,
					String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
					Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
					this.constructorRef = it }
			// Arguments follow the declared parameters, then the mask and a null marker, and
			// gender and takeType are passed as 0 placeholders when their bits are still set.
			return localConstructor.newInstance(
				icon ?: throw Util.missingProperty("icon", "icon", reader),
				style ?: throw Util.missingProperty("style", "style", reader),
				name ?: throw Util.missingProperty("name", "name", reader),
				gender,
				takeType,
				mask0,
				null
			)
		}
	}

	override fun toJson(writer: JsonWriter, value_: ImgStyle?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("icon")
		stringAdapter.toJson(writer, value_.icon)
		writer.name("style")
		stringAdapter.toJson(writer, value_.style)
		writer.name("name")
		stringAdapter.toJson(writer, value_.name)
		writer.name("gender")
		intAdapter.toJson(writer, value_.gender)
		writer.name("takeType")
		intAdapter.toJson(writer, value_.takeType)
		writer.endObject()
	}
}
