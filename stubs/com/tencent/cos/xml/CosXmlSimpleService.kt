// Stand-in for Tencent COS (com.tencent.cos.xml), which no registry serves: the "bucket" is a
// folder under the app's files dir, so an upload stores the file on this machine.
package com.tencent.cos.xml

import android.content.Context
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider
import java.io.File

class CosXmlServiceConfig private constructor(val region: String?, val https: Boolean) {
    class Builder {
        private var region: String? = null
        private var https = true
        fun setRegion(region: String) = apply { this.region = region }
        fun isHttps(https: Boolean) = apply { this.https = https }
        fun builder() = CosXmlServiceConfig(region, https)
    }
}

class CosXmlSimpleService(
    context: Context,
    val config: CosXmlServiceConfig,
    val credentialProvider: BasicLifecycleCredentialProvider,
) {
    /** Where the objects of all buckets are kept. */
    val root = File(context.filesDir, "cos")
}
