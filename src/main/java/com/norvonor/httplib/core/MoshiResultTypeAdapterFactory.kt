package com.norvonor.httplib.core

import com.norvonor.httplib.error.BusinessException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType

/**
 * Reads the server's envelope for HttpResult<Foo>: on a success code it gives the Foo under the
 * data key (null when absent), otherwise it throws [BusinessException] with the code and message,
 * which [HttpResponseCall] turns into a failure.
 */
class MoshiResultTypeAdapterFactory(private val httpWrapper: HttpWrapper) : JsonAdapter.Factory {

    interface HttpWrapper {
        fun dataKey(): String
        fun messageKey(): String
        fun codeKey(): String
        fun isSuccess(statusCode: Int): Boolean
    }

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != HttpResult::class.java) return null
        val dataType = (type as? ParameterizedType)?.actualTypeArguments?.get(0)
            ?.let { if (it is WildcardType) it.upperBounds[0] else it } ?: Any::class.java
        val dataAdapter = moshi.adapter<Any>(dataType)
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                var code: Int? = null
                var message: String? = null
                var data: String? = null
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        httpWrapper.codeKey() -> code = reader.nextInt()
                        httpWrapper.messageKey() ->
                            message = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull() else reader.nextString()
                        // Kept as text until the code is known, since a failure's data may not fit the type.
                        httpWrapper.dataKey() -> data = reader.nextSource().use { it.readUtf8() }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                if (code == null) throw JsonDataException("Required value '${httpWrapper.codeKey()}' missing at ${reader.path}")
                if (!httpWrapper.isSuccess(code)) throw BusinessException(code, message)
                return data?.let { dataAdapter.fromJson(it) }
            }

            override fun toJson(writer: JsonWriter, value: Any?) {
                throw UnsupportedOperationException("HttpResult is read from responses only")
            }
        }
    }
}
