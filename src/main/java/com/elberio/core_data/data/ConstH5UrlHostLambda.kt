/*
 * Supplies the H5 web host for the current AppEnv.netEnv; the RELEASE, BETA and DEV branches all
 * return the same host string.
 */
package com.elberio.core_data.data

import com.elberio.utils.AppEnv
import com.elberio.utils.NetEnv

internal object ConstH5UrlHostLambda : () -> String {
    override fun invoke() : String {
        // The when has no else branch, so it has to cover every NetEnv value to compile.
        return when (AppEnv.netEnv) {
            NetEnv.RELEASE -> {
                "https://chat-dev.example"
            }
            NetEnv.BETA -> {
                "https://chat-dev.example"
            }
                NetEnv.DEV -> {
                "https://chat-dev.example"
            }
        }
    }
}
