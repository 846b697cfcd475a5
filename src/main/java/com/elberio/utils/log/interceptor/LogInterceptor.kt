/*
 * Wraps a matching message in a Log whose id is a fresh random UUID string. A non-matching message
 * is dropped because the chain is not continued.
 */
package com.elberio.utils.log.interceptor

import com.elberio.utils.log.Chain
import com.elberio.utils.log.Interceptor
import com.elberio.utils.log.model.Log
import java.util.UUID

/**
 * 将日志消息包装为 [Log] 结构
 * 生成唯一 ID
 */
class LogInterceptor : Interceptor<Any>() {
    override fun log(tag: String, message: Any, priority: Int, chain: Chain, vararg args: Any) {
        if (predicate(message)) chain.proceed(tag, Log(UUID.randomUUID().toString(), message), priority, *args)
    }
}
