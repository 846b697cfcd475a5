/*
 * Converts ExpendInfoResponse to and from a JSON object with the keys greeting and oneInfo. Both
 * are required, non-null strings, read through a single string adapter. fromJson accepts the keys
 * in any order, skips unknown ones and builds the object after the closing brace is read. toJson
 * writes both keys in a fixed order.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON适配器，用于ExpendInfoResponse类的序列化和反序列化
 * 继承JsonAdapter，处理ExpendInfoResponse与JSON之间的转换
 */
internal class ExpendInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ExpendInfoResponse>() {
    // 定义JSON字段选项
    private val options: JsonReader.Options = JsonReader.Options.of("greeting", "oneInfo")

    // 创建String类型的适配器
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "greeting"
    )

    /**
     * 从JSON读取构建ExpendInfoResponse对象
     * @param reader JSON读取器
     * @return 构建的ExpendInfoResponse对象
     */
    override fun fromJson(reader: JsonReader): ExpendInfoResponse {
        reader.beginObject()
        var greeting: String? = null
        var oneInfo: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Option index 0 is greeting and index 1 is oneInfo. An explicit null fails at
                // that key, and a later duplicate key replaces the earlier value.
                0 -> greeting = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("greeting", "greeting", reader)
                1 -> oneInfo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("oneInfo", "oneInfo", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // A missing key is detected only here, after the whole object is read; if both keys are
        // absent, the error names greeting, which is checked first.
        return ExpendInfoResponse(
            greeting = greeting ?: throw Util.missingProperty("greeting", "greeting", reader),
            oneInfo = oneInfo ?: throw Util.missingProperty("oneInfo", "oneInfo", reader)
        )
    }

    /**
     * 将ExpendInfoResponse对象序列化为JSON
     * @param writer JSON写入器
     * @param value_ 要序列化的ExpendInfoResponse对象
     */
    override fun toJson(writer: JsonWriter, value_: ExpendInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("greeting")
        stringAdapter.toJson(writer, value_.greeting)
        writer.name("oneInfo")
        stringAdapter.toJson(writer, value_.oneInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ExpendInfoResponse)"
}
