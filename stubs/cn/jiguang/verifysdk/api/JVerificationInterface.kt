// Stand-in for JiGuang's one-tap phone verification SDK (cn.jiguang.verifysdk.api, not served). It answers as a
// phone without a mobile-data connection to its operator: init succeeds (8000), but verification isn't
// available, so pre-login and login report code 2016 (the network doesn't support verification).
package cn.jiguang.verifysdk.api

import android.content.Context
import org.json.JSONObject

fun interface RequestCallback<T> {
    fun onResult(code: Int, content: T)
}

fun interface PreLoginListener {
    fun onResult(code: Int, content: String?, operator: String?, securityNum: String?, operatorReturn: JSONObject?)
}

fun interface VerifyListener {
    fun onResult(code: Int, content: String?, operator: String?, operatorReturn: JSONObject?)
}

object JVerificationInterface {
    private const val UNSUPPORTED_NETWORK = 2016
    @Volatile private var initialized = false

    @JvmStatic
    fun setDebugMode(debug: Boolean) {}

    @JvmStatic
    fun init(context: Context, callback: RequestCallback<String>) {
        initialized = true
        callback.onResult(8000, "init success")
    }

    @JvmStatic
    fun isInitSuccess(): Boolean = initialized

    @JvmStatic
    fun checkVerifyEnable(context: Context): Boolean = false

    @JvmStatic
    fun preLogin(context: Context, timeout: Int, listener: PreLoginListener) {
        listener.onResult(UNSUPPORTED_NETWORK, "network does not support verification", null, null, null)
    }

    @JvmStatic
    fun loginAuth(context: Context, timeout: Int, listener: VerifyListener) {
        listener.onResult(UNSUPPORTED_NETWORK, "network does not support verification", null, null)
    }
}
