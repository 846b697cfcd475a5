/*
 * Runs at app startup, off the main thread, and does nothing unless the current user has a
 * complete login. `create` launches a coroutine on the Default dispatcher and steps through it in
 * order. It stores the server configs in `GlobalData`, calls `onStart` and refreshes the cached
 * user info. It then starts a listener that uploads logs on each `ImUploadLog` event. It depends
 * on `LogStartUp` unless `ignoreLogDepencies` is set.
 */
package com.elberio.core_app.startUp

import android.content.Context
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImUploadLog
import com.elberio.common_data.event.LogoutEvent
import com.elberio.common_data.event.LogoutReason
import com.elberio.common_data.event.UserInfoModified
import com.elberio.core_app.utils.uploadLogs
import com.elberio.core_data.api.ChildModeApi
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.UserApi
import com.elberio.core_data.data.GlobalData
import com.elberio.core_data.data.OnStartReq
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.UserIDReq
import com.elberio.utils.env.applyResponse
import com.elberio.utils.env.hasCompleteLogin
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ServerCfgStartUp
@Inject constructor(
    val api: CommonApi,
    private val userApi: UserApi,
    val childApi: ChildModeApi
) : AndroidStartup<Boolean>() {
    // Refreshes the cached user from the server. It saves the user and posts `UserInfoModified`
    // only when `applyResponse` reports a change. The child mode config is saved on every
    // successful response.
    private suspend fun updateMyInfo() {
        val my = AppEnv.userInfo
        // Without a complete login there is no usable uid to query, so nothing is fetched.
        if (!my.hasCompleteLogin()) return
        val result = userApi.getUserInfo(UserIDReq(my.uid))
        if (result is HttpResult.Success) {
            val resp = result.data
            val needUpdate = AppEnv.userInfo.applyResponse(resp)
            withContext(Dispatchers.Default) {
                if (needUpdate) {
                    AtaSetting.saveUserInfo(AppEnv.userInfo)
                    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                        .postEvent(UserInfoModified::class.java.name, UserInfoModified(), 0L)
                }
                childApi.saveChildModeConfig(resp.childModeCfg)
            }
        } else if (result is HttpResult.Failure)
            EasyLog.log("getUserInfo ${AppEnv.userInfo.uid} failed. $result", 6)
    }

    override fun callCreateOnMainThread() = false

    override fun create(context: Context): Boolean {
        // fetch global cfgs
        val scope = CoroutineScope(Dispatchers.Default)
        // `create` returns true right away and the network calls finish later, so the startup
        // framework never waits for them.
        scope.launch startUp@{
            val user = AppEnv.userInfo
            // An incomplete login skips everything in this block, including registering the log
            // upload listener.
            if (!user.hasCompleteLogin()) return@startUp
            val serverCfg = api.getServerConfigs()
            // A config failure is only logged; `onStart` and the user refresh still run.
            if (serverCfg is HttpResult.Failure) EasyLog.log("config error. $serverCfg", 6)
            else if (serverCfg is HttpResult.Success) {
                GlobalData.setServerConfigs(serverCfg.data)
                EasyLog.logf("config: ${serverCfg.data}")
            }
            val startResp = api.onStart(OnStartReq())
            if (startResp is HttpResult.Failure) {
                EasyLog.log("onStart error. $startResp", 6)
                // A 403 from `onStart` posts a `LogoutEvent` with reason `Api403`, but the user
                // info refresh below still runs.
                if (startResp.code == 403) {
                    EasyLog.log("403 restart login.", 6)
                    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                        .postEvent(LogoutEvent::class.java.name, LogoutEvent(LogoutReason.Api403), 0L)
                }
            }
            updateMyInfo()
            // upload logs whenever an ImUploadLog event is received
            launch {
                // The listener runs in a child coroutine so it does not block this block, and
                // `uploadLogs` receives the outer startUp coroutine as its scope.
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .observeWithoutLifecycle(ImUploadLog::class.java.name, false) { _: ImUploadLog -> uploadLogs(this@startUp, api) }
            }
        }
        return true
    }

    override fun waitOnMainThread() = false

    // The flag is read when the framework asks for dependencies, so it must be set before this
    // startup is registered.
    override fun dependencies(): List<Class<out Startup<*>>>? =
        if (ignoreLogDepencies) null else listOf(LogStartUp::class.java)

    var ignoreLogDepencies = false
}
