// Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk, not served). No Xiaomi push service can be reached
// here, so as on a device that can't reach it, registration stays pending: the app's PushMessageReceiver hears
// nothing and no regId is ever given.
package com.xiaomi.mipush.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.xiaomi.channel.commonutils.logger.LoggerInterface

class PushConfiguration

object MiPushClient {
    @JvmStatic
    fun registerPush(context: Context, appId: String, appKey: String, configuration: PushConfiguration) {
        Logger.log("registerPush $appId: push service unreachable, registration pending")
    }

    @JvmStatic
    fun setUserAccount(context: Context, userAccount: String, category: String?) {
        Logger.log("setUserAccount $userAccount: not registered")
    }
}

object Logger {
    @Volatile private var logger: LoggerInterface? = null

    @JvmStatic
    fun setLogger(context: Context, logger: LoggerInterface) {
        this.logger = logger
    }

    internal fun log(content: String) = logger?.log(content)
}

class MiPushMessage {
    var extra: Map<String, String> = emptyMap()
}

class MiPushCommandMessage {
    var command: String? = null
    var commandArguments: List<String>? = null
    var resultCode: Long = 0L
}

/** The app's receiver of push results; the push service is what would send them. */
abstract class PushMessageReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {}

    open fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {}
    open fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {}
    open fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {}
    open fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {}
    open fun onCommandResult(context: Context, message: MiPushCommandMessage) {}
    open fun onRequirePermissions(context: Context?, permissions: Array<String>?) {}
}
