/*
 * When the predicate matches, the Map is replaced with the result of formatEntries(4) before the
 * chain continues; otherwise the map is forwarded unchanged.
 */
package com.elberio.utils.log.interceptor

import com.elberio.utils.log.Chain
import com.elberio.utils.log.Interceptor
import com.elberio.utils.log.formatEntries

/**
 * 映射类型日志拦截器 用于将 Map 转换为易读字符串
 * @param K 键类型
 * @param V 值类型
 */
class MapInterceptor<K, V> : Interceptor<Map<K, V>>() {
    override fun log(tag: String, message: Map<K, V>, priority: Int, chain: Chain, vararg args: Any) {
        when {
            predicate(message) -> chain.proceed(tag, message.formatEntries(4), priority, *args)
            else -> chain.proceed(tag, message, priority, *args)
        }
    }
}
