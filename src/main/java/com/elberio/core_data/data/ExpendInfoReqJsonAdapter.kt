/*
 * Converts ExpendInfoReq to and from a JSON object with the keys chname, cid, gender and
 * shortInfo, all required and non-null. fromJson collects the values in nullable locals and skips
 * unknown keys. After the object closes, it checks each value and calls the constructor. toJson
 * writes all four keys in that fixed order. One string adapter serves both chname and shortInfo.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ExpendInfoReq的JSON适配器
 * 用于处理ExpendInfoReq与JSON之间的序列化和反序列化
 */
internal class ExpendInfoReqJsonAdapter(moshi: Moshi) : JsonAdapter<ExpendInfoReq>() {

    /**
     * selectName returns a key's index in this list, so the branch numbers in fromJson must follow
     * this order; for example, "gender" maps to 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("chname", "cid", "gender", "shortInfo")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "chname"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "cid"
    )
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "gender"
    )

    override fun fromJson(reader: JsonReader): ExpendInfoReq {
        reader.beginObject()
        var chname: String? = null
        var cid: Long? = null // 初始设置为 null，用于判断是否收到该字段
        var gender: Int? = null // 同上
        var shortInfo: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws here at that key, while a missing key stays null and fails
                // only after the loop. If a key appears twice, the later value overwrites the
                // earlier one.
                0 -> chname = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("chname", "chname", reader)
                1 -> cid = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("cid", "cid", reader)
                2 -> gender = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("gender", "gender", reader)
                3 -> shortInfo = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("shortInfo", "shortInfo", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // The missing-key checks run only after endObject, once the whole object has been read.
        // They run in declaration order, so if both chname and gender are absent, the error names
        // chname.
        reader.endObject()

        // 验证必需的非空字段
        val finalChname: String = chname ?: throw Util.missingProperty("chname", "chname", reader)
        val finalCid: Long = cid ?: throw Util.missingProperty("cid", "cid", reader)
        val finalGender: Int = gender ?: throw Util.missingProperty("gender", "gender", reader)
        val finalShortInfo: String = shortInfo ?: throw Util.missingProperty("shortInfo", "shortInfo", reader)

        // 直接调用 ExpendInfoReq 构造函数
        return ExpendInfoReq(
            chname = finalChname,
            cid = finalCid,
            gender = finalGender,
            shortInfo = finalShortInfo
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExpendInfoReq?) {
        // Null input throws instead of writing JSON null; nullSafe() wraps the adapter to allow
        // it.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("chname")
        stringAdapter.toJson(writer, value_.chname)
        writer.name("cid")
        longAdapter.toJson(writer, value_.cid)
        writer.name("gender")
        intAdapter.toJson(writer, value_.gender)
        writer.name("shortInfo")
        stringAdapter.toJson(writer, value_.shortInfo)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ExpendInfoReq)"
}
