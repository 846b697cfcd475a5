/*
 * Keeps aspect ratios in memory by URL; unknown URLs give 0.75 (3/4), and put overwrites.
 */
package com.elberio.utils.player

object VideoInfoCache {
    private val cache = mutableMapOf<String, VideoInfo>()
    fun getAspectRatio(url: String): Float {
        return cache[url]?.aspectRatio ?: 3f/4
    }
    fun put(url: String, aspectRatio: Float) {
        cache[url] = VideoInfo(aspectRatio)
    }
}
