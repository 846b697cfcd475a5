package com.elberio.utils.log.interceptor

import com.elberio.utils.log.Chain
import com.elberio.utils.log.Interceptor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * 线性拦截器（保证按线性顺序处理）
 */
class LinearInterceptor(private val scope: CoroutineScope) : Interceptor<Any>() {

    /**
     * Unbounded channel: trySend never suspends, so events are queued in the order they are
     * logged.
     */
    private val channel = Channel<Event>(Channel.UNLIMITED)

    init {
        // 单一消费者依次转发事件，单个事件抛出的异常被忽略
        scope.launch {
            channel.consumeEach { event ->
                try {
                    // The catch keeps consumeEach looping; an escaped exception would end the loop
                    // and cancel the channel.
                    event.chain.proceed(event.tag, event.message, event.priority, *event.args)
                } catch (_: Exception) {
                }
            }
        }
    }

    data class Event(val tag: String, val message: Any, val priority: Int, val chain: Chain, val args: Array<out Any>)

    override fun log(tag: String, message: Any, priority: Int, chain: Chain, vararg args: Any) {
        if (predicate(message)) {
            // Queued so the caller never waits for the consumer; the chain then continues on the
            // consumer's coroutine.
            channel.trySend(Event(tag, message, priority, chain, args))
        } else {
            // Other messages continue synchronously on the calling thread.
            chain.proceed(tag, message, priority, *args)
        }
    }

}
