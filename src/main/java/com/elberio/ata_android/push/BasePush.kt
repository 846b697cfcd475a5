/*
 * Provides the shared push-registration flow that platform-specific push classes extend. register
 * asks for notification permission and then calls clearPush, which subclasses override to start
 * their own registration. subscribeRegSuccess listens on the application event bus for
 * PushRegSuccess and hands each registration id to onRegSuccess. onRegSuccess uploads that id with
 * the platform type through ataPushApi. setPushApi has to run before an id arrives; otherwise the
 * upload is skipped and logged as a failure.
 */
package com.elberio.ata_android.push

import android.content.Context
import android.util.Log
import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.api.AtaPushApi
import com.elberio.core_data.api.SystemPushApi
import com.elberio.core_data.data.AtaPushReq
import com.elberio.utils.AppEnv
import com.elberio.utils.NotificationsUtils
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

open class BasePush(val platform: PushTargetEnum = PushTargetEnum.Unknown) : SystemPushApi {

    var ataPushApi: AtaPushApi? = null

    /**
     * The base version only logs a NotImplementedError; subclasses put their registration here.
     */
    override fun clearPush() {
        EasyLog.log(NotImplementedError("BasePush register"), Log.ERROR)
    }

    override fun setPushApi(ataPushApi: AtaPushApi) {
        EasyLog.log("BasePush  init $ataPushApi")
        this.ataPushApi = ataPushApi
    }

    override fun register(activityContext: Context) {
        // 主动申请推送权限
        NotificationsUtils.requestNotificationPermission(activityContext)

        clearPush()
    }

    /**
     * The base class always reports push as enabled; subclasses can narrow this.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * 判断是否通知权限打开
     */
    fun hasNotifyPermission(): Boolean {
        val hasNotif = NotificationsUtils.areNotificationsEnabled(AppEnv.context)
        EasyLog.log("hasNotifyPermission $hasNotif")
        return hasNotif
    }

    /**
     * 订阅注册推送成功后通知自己的服务器，帮助注册push
     */
    fun subscribeRegSuccess() {

        GlobalScope.launch {
            val eventBus = ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            // Listens under the PushRegSuccess class name, the same key the posting side uses.
            eventBus.observeWithoutLifecycle<PushRegSuccess>(
                PushRegSuccess::class.java.name,
                false
            ) { result ->
                val token = result.regId
                onRegSuccess(token)
            }
        }
    }

    fun onRegSuccess(regId: String) {


        GlobalScope.launch(Dispatchers.Default) {
            // Read once at launch; if it is still null, addPushToken is skipped, the result is
            // null and the last branch logs a failure.
            val pushApi = ataPushApi
            val req = AtaPushReq(platform.type, regId)
            val addPushToken = pushApi?.addPushToken(req)

            if (addPushToken is HttpResult.Success) {
                EasyLog.log("onRegSuccess $regId, $addPushToken")
            } else if (addPushToken is HttpResult.Failure) {
                EasyLog.log("onRegSuccess failed $regId, $addPushToken", Log.ERROR)
            } else {
                EasyLog.log("onRegSuccess failed $regId, $addPushToken", Log.ERROR)
            }
        }
    }
}
