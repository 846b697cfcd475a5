/*
 * Registers app-wide listeners for logout and login-success events on the shared event bus, then
 * initializes byteDanceStartUp and may report the user profile to staticApi. Both listeners are
 * bound to ProcessLifecycleOwner at STARTED and run on Dispatchers.Main.immediate. A logout event
 * sends the user to the login route, syncs settings, logs out of IM and flushes statistics. A
 * login-success event runs every startup in loginRun, then reports the profile.
 */
package com.elberio.core_app.login

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.norvonor.httplib.im.ImHelper
import com.elberio.baseapi.IStatics
import com.elberio.chat.statics.ByteDanceStartUp
import com.elberio.common_data.event.LoginSuccess
import com.elberio.common_data.event.LogoutEvent
import com.elberio.core_app.startUp.EventBusStartUp
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.genderLabel
import com.elberio.utils.env.hasCompleteLogin
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup
import kotlinx.coroutines.Dispatchers
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

class LoginOberveStartUp(val byteDanceStartUp: ByteDanceStartUp, val staticApi: IStatics, val loginRun: List<AndroidStartup<*>>, val ignoreDepencies: Boolean = false) :
    AndroidStartup<Boolean>() {

    /**
     * Returning null drops the EventBusStartUp ordering, so the event bus must already be ready
     * whenever ignoreDepencies is true.
     */
    override fun dependencies(): List<Class<out Startup<*>>>?
    {
        if(ignoreDepencies)
            return null
        return listOf(EventBusStartUp::class.java)
    }

    fun logout() {
        // Navigation happens only while an activity reference is still held, but settings sync and
        // IM logout run either way.
        AppEnv.activityRef?.get()?.let { it ->
            Router.l(it as Context, Uri.parse("ata://ata.fun/login"), Bundle(), null, RouteOptions())
        }
        AtaSetting.syncUserInfo()
        ImHelper.instance.logout2()
    }

    override fun create(context: Context): Boolean {
        EasyLog.log("create begin")
        val owner = ProcessLifecycleOwner.get()
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            owner,
            LogoutEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ){ event: LogoutEvent ->
            logout()
            staticApi.flush()
            EasyLog.log("observeEvent $event")
        }
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            owner,
            LoginSuccess::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ){ event: LoginSuccess ->
            EasyLog.log("observeEvent $event")
            // Each startup's create is called directly, in list order, on every login-success
            // event.
            loginRun.forEach { startUp->
                startUp.create(context)
            }

            staticApi.setUserProfile(
                AppEnv.userInfo.uid.toString(),
                genderLabel(AppEnv.userInfo.gender),
                AppEnv.userInfo.createTime,
                AppEnv.appFlavor,
                AppEnv.userInfo.avatar.isNotEmpty(),
                AppEnv.userInfo.username
            )
        }
        byteDanceStartUp.init()
        // At startup the profile is reported only with privacy agreed and a complete login;
        // otherwise reporting waits for a LoginSuccess event.
        if (AtaSetting.isPrivacyAgreed) {
            byteDanceStartUp.onPrivacyAgreed()
            if (AppEnv.userInfo.hasCompleteLogin()) {
                staticApi.setUserProfile(
                    AppEnv.userInfo.uid.toString(),
                    genderLabel(AppEnv.userInfo.gender),
                    AppEnv.userInfo.createTime,
                    AppEnv.appFlavor,
                    AppEnv.userInfo.avatar.isNotEmpty(),
                    AppEnv.userInfo.username
                )
            }
        }
        EasyLog.log("create finish")
        return true
    }

    /**
     * create runs off the main thread, and startup does not make the main thread wait for it.
     */
    override fun callCreateOnMainThread() = false


    override fun waitOnMainThread() = false
}
