// Stand-in for Walle's channel reader (com.meituan.android.walle:library, not served). Walle writes
// the channel into the APK signing block at packaging; builds here carry none, so the default is
// returned.
package com.meituan.android.walle

import android.content.Context

object WalleChannelReader {
    @JvmStatic
    fun getChannel(context: Context, defaultChannel: String?): String? = defaultChannel
}
