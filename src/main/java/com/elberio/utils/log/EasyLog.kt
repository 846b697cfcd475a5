package com.elberio.utils.log

import android.util.Log

/**
 * The app's logger. Each message runs through [interceptors], which stay empty (nothing is logged)
 * until [setupSimpleZLogBuilder] installs them.
 */
object EasyLog {
    private const val TAG = "EasyLog"

    /** Lowest priority printed to Logcat; 8 turns Logcat output off. */
    var level: Int = Log.VERBOSE

    /** Lowest priority written to the log file. */
    var recordLevel: Int = Log.INFO
        private set

    val interceptors: MutableList<Interceptor<*>> = mutableListOf()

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
