/*
 * Prints a matching message to Logcat when its priority reaches EasyLog.level. The chain then
 * continues with the original message and args, whether or not anything was printed. A Throwable
 * prints as its stack trace; any other message is formatted with args when args are given.
 */
package com.elberio.utils.log.interceptor

import android.util.Log
import com.elberio.utils.log.Chain
import com.elberio.utils.log.EasyLog
import com.elberio.utils.log.Interceptor
import java.io.PrintWriter
import java.io.StringWriter

/**
 * 输出到 Logcat 的拦截器
 * 会根据全局设定的日志等级过滤日志
 */
class LogcatInterceptor : Interceptor<Any>() {
    /**
     * Calling String.format only when args exist means a literal % in an argument-free message is
     * not read as a format specifier.
     */
    private fun format2(format: String, args: Array<out Any>) =
        if (args.isNotEmpty()) String.format(format, *args) else format

    private fun toMessage(message: Any, vararg args: Any) = when (message) {
        is Throwable -> message.stackTraceOf()
        else -> when (args.isNotEmpty()) {
            true -> format2(message.toString(), args)
            else -> message.toString()
        }
    }

    private fun Throwable.stackTraceOf() = StringWriter(256).let { stringWriter ->
        PrintWriter(stringWriter, false).let { printWriter ->
            printStackTrace(printWriter)
            // The flush sends the buffered trace into the StringWriter before it is read.
            printWriter.flush()
            stringWriter.toString()
        }
    }

    override fun log(tag: String, message: Any, priority: Int, chain: Chain, vararg args: Any) {
        if (predicate(message)) {
            // 等级 8 表示关闭 Logcat 输出
            if (priority >= EasyLog.level && EasyLog.level != 8) Log.println(
                priority, tag, toMessage(message, *args)
            )
        }
        chain.proceed(tag, message, priority, *args)
    }
}
