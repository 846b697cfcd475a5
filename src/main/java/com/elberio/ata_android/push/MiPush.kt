/*
 * Registers the device with Mi push and feeds the resulting registration id into BasePush's upload
 * flow. clearPush, reached from BasePush.register, first subscribes to PushRegSuccess events. In
 * debug builds it then routes SDK logs to logcat and EasyLog. Finally it calls
 * MiPushClient.registerPush, and the id itself comes back through MiPushMessageReceiver.
 */
package com.elberio.ata_android.push

import android.util.Log
import com.elberio.core_data.api.AtaPushApi
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.xiaomi.channel.commonutils.logger.LoggerInterface
import com.xiaomi.mipush.sdk.Logger
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.PushConfiguration

class MiPush : BasePush(PushTargetEnum.XIAOMI) {

    /**
     * Push counts as enabled only while notifications are allowed for the app.
     */
    override fun isEnabled(): Boolean {
        return this.hasNotifyPermission()
    }

    override fun setPushApi(ataPushApi: AtaPushApi) {
        super.setPushApi(ataPushApi)
    }

    companion object {

        //核对 环境和APP声明文件
        private const val miAppId = "YOUR_MI_APP_ID"
        private const val miAppKey = "YOUR_MI_APP_KEY"

    }

    override fun clearPush() {
        EasyLog.log("register")

        // Subscribing before registerPush gives the receiver's PushRegSuccess event a listener
        // when registration completes.
        subscribeRegSuccess()

        if (AppEnv.debug) {

            val newLoggerInterface = object : LoggerInterface {

                private val tag = "MiPushLog"
                override fun log(content: String, t: Throwable) {
                    Log.e(tag, content, t)
                    EasyLog.log("$tag log $content", Log.ERROR)
                    EasyLog.log(t, Log.ERROR)
                }


                override fun log(content: String) {
                    Log.d(tag, content)
                    EasyLog.log("$tag log $content", Log.INFO)
                }
            }
            Logger.setLogger(AppEnv.context, newLoggerInterface)
        }

        MiPushClient.registerPush(
            AppEnv.context,
            miAppId,
            miAppKey,
            PushConfiguration()
        )
    }


}
