/*
 * Wraps Moshi's next adapter for unannotated, non-scalar types so that a JSON object is read
 * through JsonReaderSkipNullValuesWrapper, which hides named fields whose value is null and leaves
 * the delegate's defaults in place. Writing passes through unchanged.
 */
package com.squareup.moshi

import java.lang.reflect.Type

class DefaultIfNullFactory() : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        val adapter = moshi.nextAdapter<Any>(this, type, annotations)
        // A non-empty annotation set makes this factory return null, so Moshi looks for the
        // adapter in the factories that follow it.
        if (!annotations.isEmpty()) {
            return null
        }
        // Scalar types and String get the next adapter unchanged, because they have no fields that
        // a null could hide.
        return if (type == Boolean::class.javaPrimitiveType || type == Byte::class.javaPrimitiveType || type == Char::class.javaPrimitiveType || type == Double::class.javaPrimitiveType || type == Float::class.javaPrimitiveType || type == Int::class.javaPrimitiveType || type == Long::class.javaPrimitiveType || type == Short::class.javaPrimitiveType || type == Boolean::class.java || type == Byte::class.java || type == Char::class.java || type == Double::class.java || type == Float::class.java || type == Int::class.java || type == Long::class.java || type == Short::class.java || type == String::class.java) {
            adapter
        } else {
            object: JsonAdapter<Any>() {
                override fun fromJson(reader: JsonReader): Any? {
                    // Only input that starts with an object is wrapped. Arrays, scalars and a
                    // top-level null go straight to the delegate.
                    return if(reader.peek() == JsonReader.Token.BEGIN_OBJECT) {
                        adapter.fromJson(JsonReaderSkipNullValuesWrapper(reader))
                    } else {
                        adapter.fromJson(reader)
                    }
                }

                override fun toJson(writer: JsonWriter, value: Any?) {
                    adapter.toJson(writer, value)
                }
            }
        }
    }
}
