// Stand-in for Xiaomi push's logger interface (com.xiaomi.mipush.sdk, not served).
package com.xiaomi.channel.commonutils.logger

interface LoggerInterface {
    fun log(content: String)
    fun log(content: String, t: Throwable)
}
