/*
 * Holds a video's aspect ratio, as stored by VideoInfoCache.
 */
package com.elberio.utils.player

data class VideoInfo(
    val aspectRatio: Float
)
