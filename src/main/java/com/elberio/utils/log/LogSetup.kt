package com.elberio.utils.log

import com.elberio.utils.log.interceptor.ListInterceptor
import com.elberio.utils.log.interceptor.LogcatInterceptor
import com.elberio.utils.log.interceptor.MapInterceptor
import com.elberio.utils.log.xlog.EncryptXlog

/**
 * Installs the chain of [log]: maps and lists are rendered as text, Logcat prints from its level
 * up, and the log file records from its record level up.
 */
fun setupSimpleZLogBuilder(log: EasyLog) {
    log.interceptors.clear()
    log.interceptors += listOf(MapInterceptor<Any?, Any?>(), ListInterceptor<Any?>(), LogcatInterceptor(), XlogInterceptor(log))
}

/** Writes messages from the record level of [log] up to the xlog file. */
private class XlogInterceptor(private val log: EasyLog) : Interceptor<Any>() {
    override fun log(tag: String, message: Any, priority: Int, chain: Chain, vararg args: Any) {
        if (predicate(message) && priority >= log.recordLevel) EncryptXlog.d(priority, tag, message.toString())
        chain.proceed(tag, message, priority, *args)
    }
}
