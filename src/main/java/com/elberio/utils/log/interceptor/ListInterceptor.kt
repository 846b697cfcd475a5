/*
 * When the predicate matches, each element of the iterable is turned into a string by the optional
 * transform before the chain continues; otherwise the iterable is forwarded unchanged.
 */
package com.elberio.utils.log.interceptor

import com.elberio.utils.log.Chain
import com.elberio.utils.log.Interceptor
import com.elberio.utils.log.mapEach

/**
 * 集合日志拦截器 用于将其元素转换为字符串
 * @param T 集合元素类型
 * @property transform 元素转换函数
 */
class ListInterceptor<T>(private val transform: ((Any?) -> String)? = null) : Interceptor<Iterable<T>>() {
    override fun log(tag: String, message: Iterable<T>, priority: Int, chain: Chain, vararg args: Any) = when {
        // Without a transform, each element falls back to toString(), so a null element becomes
        // "null".
        predicate(message) -> chain.proceed(tag, message.mapEach { t -> transform?.invoke(t) ?: t.toString() }, priority, *args)
        else -> chain.proceed(tag, message, priority, *args)
    }
}
