package com.norvonor.httplib.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.norvonor.httplib.utils.checkNetwork

/** Logs the network state on each connectivity change broadcast. */
class NetworkChangeReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        checkNetwork()
    }
}
