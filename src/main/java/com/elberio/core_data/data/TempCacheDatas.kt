/*
 * Singleton mutable holders that start null; access is not synchronized.
 */
package com.elberio.core_data.data

object TempCacheDatas {

    var ballInfo: MemoryBallInfo? = null

    var cacheMap: Map<*, *>? = null
}
