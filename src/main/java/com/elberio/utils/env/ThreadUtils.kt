/*
 * Throws when called off the main looper, but only while AppEnv.debug is set; otherwise the check
 * does nothing.
 */
package com.elberio.utils.env

import android.os.Looper
import com.elberio.utils.AppEnv

class ThreadUtils {
    companion object {

        fun assertMainThread() {
            if (AppEnv.debug) {
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    throw IllegalStateException(" must be called from the UI thread.")
                }
            }
        }
    }
}
