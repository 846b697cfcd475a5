// Stand-in for ByteDance applog's encryptor (com.bytedance.applog.encryptor): nothing is sent, so
// the payload passes through unchanged.
package com.bytedance.applog.encryptor

fun interface IEncryptor {
    fun encrypt(data: ByteArray, length: Int): ByteArray?
}

object EncryptorUtil {
    @JvmStatic
    fun a(data: ByteArray, length: Int): ByteArray = data.copyOf(length)
}
