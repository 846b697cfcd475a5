package com.elberio.utils.log

import android.util.Log
import com.elberio.utils.log.interceptor.ListInterceptor
import com.elberio.utils.log.interceptor.LogcatInterceptor
import com.elberio.utils.log.interceptor.MapInterceptor
import com.elberio.utils.log.xlog.EncryptXlog

/**
 * The app's logger. Each message runs through [interceptors]: maps and lists are rendered, Logcat
 * prints from [level] up, and messages from the record level up are written to the log file.
 */
object EasyLog {
    private const val TAG = "EasyLog"

    /** Lowest priority printed to Logcat; 8 turns Logcat output off. */
    var level: Int = Log.VERBOSE

    private var recordLevel: Int = Log.INFO

    private val recorder = object : Interceptor<Any>() {
        override fun log(tag: String, message: Any, priority: Int, chain: Chain, vararg args: Any) {
            if (priority >= recordLevel) EncryptXlog.d(priority, tag, message.toString())
            chain.proceed(tag, message, priority, *args)
        }
    }

    val interceptors: MutableList<Interceptor<*>> =
        mutableListOf(MapInterceptor<Any?, Any?>(), ListInterceptor<Any?>(), LogcatInterceptor(), recorder)

    fun setPrintLevel(level: Int) {
        this.level = level
    }

    fun setRecordLevel(level: Int) {
        recordLevel = level
    }

    fun log(message: Any?, level: Int = Log.INFO, vararg args: Any) {
        Chain(interceptors.toList()).proceed(TAG, message ?: "null", level, *args)
    }

    fun debug(message: Any?) = log(message, Log.DEBUG)

    fun detail(message: Any?) = log(message, Log.VERBOSE)

    fun logAll(message: Any?) = log(message, Log.VERBOSE)

    fun println(message: Any?, level: Int) = log(message, level)

    fun logWithLevel(message: Any?, level: Int) = log(message, level)

    fun print(message: Any?, level: Int = Log.INFO) = log(message, level)

    fun printf(message: Any?, vararg args: Any) = log(message, Log.INFO, *args)

    fun logFormat(message: Any?, vararg args: Any) = log(message, Log.INFO, *args)

    fun logFormatted(message: Any?, vararg args: Any) = log(message, Log.INFO, *args)

    fun logf(message: Any?, vararg args: Any) = log(message, Log.INFO, *args)

    fun logWithArgs(message: Any?, vararg args: Any) = log(message, Log.INFO, *args)
}
