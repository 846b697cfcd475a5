// Stand-in for Tencent MMKV (com.tencent:mmkv): its native store can't load on this JVM, so each
// MMKV instance keeps its values in a SharedPreferences file of the same id (not encrypted).
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

class MMKV private constructor(private val prefs: SharedPreferences) : SharedPreferences by prefs {
    companion object {
        private lateinit var context: Context
        private val moshi by lazy { Moshi.Builder().add(KotlinJsonAdapterFactory()).build() }

        @JvmStatic
        fun initialize(context: Context): String {
            // An application still attaching its base context has no application context yet.
            this.context = context.applicationContext ?: context
            // MMKV keeps its files in the returned folder, but this stub writes nothing there.
            return context.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID("mmkv.default")

        /**
         * The mode and cryptKey are ignored.
         */
        @JvmStatic
        fun defaultMMKV(mode: Int, cryptKey: String?): MMKV = defaultMMKV()

        /**
         * The mode and rootPath are ignored, so every id's file lands in the app's usual
         * SharedPreferences folder.
         */
        @JvmStatic
        fun mmkvWithID(mmapID: String, mode: Int = 1, rootPath: String? = null): MMKV =
            MMKV(context.getSharedPreferences(mmapID, Context.MODE_PRIVATE))
    }

    /**
     * Each write commits to disk before returning, where MMKV writes into memory-mapped files.
     */
    private fun edit(block: SharedPreferences.Editor.() -> Unit): Boolean = prefs.edit().apply(block).commit()

    fun encode(key: String, value: Boolean) = edit { putBoolean(key, value) }
    fun encode(key: String, value: Int) = edit { putInt(key, value) }
    fun encode(key: String, value: Long) = edit { putLong(key, value) }
    fun encode(key: String, value: Float) = edit { putFloat(key, value) }
    fun encode(key: String, value: String?) = edit { putString(key, value) }

    fun decodeBool(key: String, defaultValue: Boolean = false) = prefs.getBoolean(key, defaultValue)
    fun decodeInt(key: String, defaultValue: Int = 0) = prefs.getInt(key, defaultValue)
    fun decodeLong(key: String, defaultValue: Long = 0L) = prefs.getLong(key, defaultValue)
    fun decodeFloat(key: String, defaultValue: Float = 0f) = prefs.getFloat(key, defaultValue)
    fun decodeString(key: String, defaultValue: String? = null): String? = prefs.getString(key, defaultValue)

    fun putBoolean(key: String, value: Boolean) = apply { encode(key, value) }
    fun putInt(key: String, value: Int) = apply { encode(key, value) }
    fun putLong(key: String, value: Long) = apply { encode(key, value) }
    fun putString(key: String, value: String?) = apply { encode(key, value) }
    fun remove(key: String) = apply { edit { remove(key) } }

    /** Objects are kept as JSON; null removes the key. */
    fun putObject(key: String, value: Any?) {
        if (value == null) remove(key) else encode(key, moshi.adapter<Any>(value.javaClass).toJson(value))
    }

    fun <T> getObject(key: String, clazz: Class<T>): T? = decodeString(key)?.let { moshi.adapter(clazz).fromJson(it) }

    fun removeValuesForKeys(keys: Array<String>) {
        edit { keys.forEach { remove(it) } }
    }
}
