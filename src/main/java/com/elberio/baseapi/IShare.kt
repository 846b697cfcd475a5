/*
 * Declares a sharing contract: suspending calls share either an image file or any mix of title,
 * content, image and url, and return an untyped result. A registered listener receives text
 * messages.
 */
package com.elberio.baseapi

import android.app.Activity
import java.io.File

interface IShare {
    val shareItems: List<ShareItem>
    val shareChannels: List<ShareItem>
    fun setShareListener(listener: IShareListener)
    suspend fun shareImage(activity: Activity, id : Int, image: File): Any?
    suspend fun doShare(
        activity: Activity, id: Int,
        title: String? = null,
        content: String? = null,
        image: String? = null,
        url: String? = null
    ): Any?
}
