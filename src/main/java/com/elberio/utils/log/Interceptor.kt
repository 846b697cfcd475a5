package com.elberio.utils.log

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * One link of the log chain. It gets the messages of its type T (others skip it), handles those
 * that pass [predicate] and passes them on with [Chain.proceed].
 */
abstract class Interceptor<T> {
    open var predicate: (T) -> Boolean = { true }

    abstract fun log(tag: String, message: T, priority: Int, chain: Chain, vararg args: Any)

    private val messageType: Class<*> = rawType(
        (javaClass.genericSuperclass as? ParameterizedType)?.actualTypeArguments?.firstOrNull()
    )

    fun accepts(message: Any): Boolean = messageType.isInstance(message)

    private fun rawType(type: Type?): Class<*> = when (type) {
        is Class<*> -> type
        is ParameterizedType -> rawType(type.rawType)
        else -> Any::class.java
    }
}

/** The rest of the chain after the current interceptor. */
class Chain(private val interceptors: List<Interceptor<*>>, private val index: Int = 0) {
    fun proceed(tag: String, message: Any, priority: Int, vararg args: Any) {
        var i = index
        while (i < interceptors.size && !interceptors[i].accepts(message)) i++
        if (i >= interceptors.size) return
        @Suppress("UNCHECKED_CAST")
        (interceptors[i] as Interceptor<Any>).log(tag, message, priority, Chain(interceptors, i + 1), *args)
    }
}

/** Turns stored logs into text and uploads batches of them (true when the server took them). */
interface Pipeline {
    fun encode(log: Any?): String

    suspend fun upload(logs: Any?): Boolean
}

/** Renders the map one entry a line, each indented by [indent] spaces. */
fun <K, V> Map<K, V>.formatEntries(indent: Int): String {
    val pad = " ".repeat(indent)
    return entries.joinToString(",\n", "{\n", "\n}") { (key, value) -> "$pad$key = $value" }
}

/** Renders the items as a list, each through [transform]. */
fun <T> Iterable<T>.mapEach(transform: (T) -> String): String = joinToString(", ", "[", "]", transform = transform)
