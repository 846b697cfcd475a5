// Stand-in for the Tencent speech SDK's logger (see com/tencent/aai/AAIClient.kt).
package com.tencent.aai.log

import android.util.Log

object AAILogger {
    @JvmStatic
    fun error(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
