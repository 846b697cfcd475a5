/*
 * Keeps recent items in a bounded queue. When it already holds maxSize items, put drops the oldest
 * one before adding the new one.
 */
package com.elberio.utils.data

import java.util.concurrent.LinkedBlockingQueue

// 创建自定义的缓存类
class FIFOCache<T : Any>(val maxSize: Int) {

    val queue = LinkedBlockingQueue<T>(maxSize)

    fun clear() {
        queue.clear()
    }

    fun pollItem(): T? {
        return queue.poll()
    }

    operator fun contains(itemIndex: T): Boolean {
        return queue.contains(itemIndex)
    }

    fun put(item: T) {
        if (queue.remainingCapacity() == 0) {
            queue.poll()
        }
        queue.offer(item)
    }
}
