/*
 * Asks ConnectivityManager for the active network's capabilities and logs whether it is online and
 * its transport, at INFO when online and WARN otherwise.
 */
package com.norvonor.httplib.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog

/** Logs whether the device is online and over which transport; failures to ask are logged too. */
fun checkNetwork() {
    try {
        val manager = AppEnv.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork)
        // Wi-Fi is checked before cellular, so a network that has both transports is reported as
        // wifi.
        val transport = when {
            capabilities == null -> "none"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            else -> "other"
        }
        // Missing capabilities count as offline.
        val online = capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        EasyLog.log("checkNetwork online=$online transport=$transport", if (online) android.util.Log.INFO else android.util.Log.WARN)
    } catch (e: Exception) {
        // The failure is logged, not rethrown, so a caller such as the broadcast receiver never
        // sees it.
        EasyLog.log(e, android.util.Log.WARN)
    }
}
