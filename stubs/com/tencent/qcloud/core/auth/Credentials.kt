// Stand-in for Tencent Cloud's credential classes (com.tencent.qcloud.core.auth, from the COS
// SDK, which no registry serves): temporary keys and a provider that fetches them.
package com.tencent.qcloud.core.auth

open class QCloudLifecycleCredentials(
    val secretId: String,
    val secretKey: String,
    val startTime: Long,
    val expiredTime: Long,
)

class SessionQCloudCredentials(
    secretId: String,
    secretKey: String,
    val token: String,
    startTime: Long,
    expiredTime: Long,
) : QCloudLifecycleCredentials(secretId, secretKey, startTime, expiredTime)

/** Fetches new credentials when none are held. */
abstract class BasicLifecycleCredentialProvider {
    private var credentials: QCloudLifecycleCredentials? = null

    protected abstract fun fetchNewCredentials(): QCloudLifecycleCredentials

    @Synchronized
    fun getCredentials(): QCloudLifecycleCredentials =
        credentials ?: fetchNewCredentials().also { credentials = it }
}
