/*
 * Receives Mi push callbacks. Messages and notification arrivals are logged, and a click that
 * carries an intent_uri string passes it to ARouter.b. A successful register command becomes a
 * PushRegSuccess event, posted on the application event bus under its class name.
 * BasePush.subscribeRegSuccess observes that event before uploading the registration id.
 */
package com.elberio.ata_android.push

import android.content.Context
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.xiaomi.mipush.sdk.MiPushClient
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import com.xiaomi.mipush.sdk.MiPushMessage
import com.xiaomi.mipush.sdk.PushMessageReceiver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import me.reezy.cosmo.router.ARouter

class MiPushMessageReceiver : PushMessageReceiver() {
    private var mRegId: String? = null
    private var mTopic: String? = null
    private var mAlias: String? = null
    private var mAccount: String? = null
    private var mStartTime: String? = null
    private var mEndTime: String? = null

    /**
     * 接收服务器发来的透传消息
     *
     * @param context            应用的上下文
     * @param message 小米推送发来的通知消息
     */
    override fun onReceivePassThroughMessage(context: Context, message: MiPushMessage) {
        EasyLog.log("onReceivePassThroughMessage is called. $message")
    }

    /**
     * 接收服务器推送的通知消息
     *
     * @param context 应用的上下文
     * @param message 消息实体类
     */
    override fun onNotificationMessageArrived(context: Context, message: MiPushMessage) {
        EasyLog.log("onNotificationMessageArrived is called. $message")
    }

    /**
     * 用户手动点击通知栏消息时收到后触发
     * @param context 应用的上下文
     * @param message 消息实体类
     */
    override fun onNotificationMessageClicked(context: Context, message: MiPushMessage) {

        EasyLog.log("onNotificationMessageClicked is called. $message")
        try {
            // If intent_uri is missing or not a String, nothing is called, and any exception in
            // this lookup is caught and only logged.
            val uri = message.extra["intent_uri"]

            (uri as? String)?.let {
                ARouter.b(context, uri)
            }
        } catch (e: Throwable) {
            EasyLog.log(e)

        }
    }


    /**
     * 注册结果回调，注册成功时保存 regId 并发送 PushRegSuccess 事件
     *
     * @param context 应用的上下文
     * @param message 消息实体类
     */
    override fun onReceiveRegisterResult(context: Context, message: MiPushCommandMessage) {
        EasyLog.log("onReceiveRegisterResult is called. $message")
        val command = message.command
        val arguments = message.commandArguments
        // The index checks guard against null or short argument lists; for register, the first
        // argument is taken as the registration id.
        val cmdArg1 = if (arguments != null && arguments.isNotEmpty()) arguments[0] else null
        val cmdArg2 = if (arguments != null && arguments.size > 1) arguments[1] else null
        if ("register" == command) {
            // Only resultCode 0 counts as success; on any other code, mRegId keeps its previous
            // value.
            if (message.resultCode == 0L) {
                mRegId = cmdArg1
                GlobalScope.launch(Dispatchers.Default) {
                    // A null first argument leaves nothing to post, so no account is set and no
                    // event is sent.
                    mRegId?.let {
                        // Sets the current user's uid, as a string, as this device's push user
                        // account before announcing the id.
                        MiPushClient.setUserAccount(
                            context,
                            AppEnv.userInfo.uid.toString(),
                            null
                        )

                        val mRegId = it
                        val on3rdLoginSuccessEvent =
                            PushRegSuccess(mRegId, )
                        val eventBus = ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                        eventBus.postEvent(
                            PushRegSuccess::class.java.name,
                            on3rdLoginSuccessEvent,
                            0L
                        )
                    }
                }
            }
            // Runs for every register command, so after a failure it prints whatever mRegId held
            // before, or null.
            EasyLog.log("COMMAND_REGISTER mRegId=$mRegId")
        }
    }

    /**
     * 命令执行结果回调
     * @param context
     * @param message
     */
    override fun onCommandResult(context: Context, message: MiPushCommandMessage) {
        EasyLog.log("onCommandResult is called. $message")
    }

    override fun onRequirePermissions(context: Context?, permissions: Array<String>?) {
        super.onRequirePermissions(context, permissions)
        EasyLog.log("onRequirePermissions is called. $permissions")

    }

}
