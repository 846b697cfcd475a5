// Stand-in for the QQ open SDK (com.tencent.tauth, not served). It answers as a phone without QQ: there is
// never a session, and login and sharing report an error to the listener.
package com.tencent.tauth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

interface IUiListener {
    fun onComplete(response: Any?)
    fun onError(error: UiError?)
    fun onCancel()
    fun onWarning(code: Int)
}

class UiError(@JvmField val errorCode: Int, @JvmField val errorMessage: String?, @JvmField val errorDetail: String?) {
    override fun toString() = "UiError(errorCode=$errorCode, errorMessage=$errorMessage, errorDetail=$errorDetail)"
}

class Tencent private constructor() {
    val isSessionValid: Boolean get() = false

    /** Returns the error code it reported. */
    fun login(activity: Activity, scope: String, listener: IUiListener): Int {
        listener.onError(notInstalled())
        return ERROR_NOT_INSTALLED
    }

    fun shareToQQ(activity: Activity, params: Bundle, listener: IUiListener) {
        listener.onError(notInstalled())
    }

    private fun notInstalled() = UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null)

    companion object {
        private const val ERROR_NOT_INSTALLED = -6

        @JvmStatic
        fun createInstance(appId: String, context: Context, authorities: String): Tencent = Tencent()

        @JvmStatic
        fun setIsPermissionGranted(granted: Boolean) {}

        /** False: no QQ request was started, so no result is this SDK's. */
        @JvmStatic
        fun onActivityResultData(requestCode: Int, resultCode: Int, data: Intent?, listener: IUiListener?): Boolean = false
    }
}
