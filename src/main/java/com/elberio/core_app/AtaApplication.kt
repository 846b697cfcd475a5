/*
 * Sets up app-wide services when the process starts, running most of them only when privacy
 * consent is already stored. attachBaseContext loads user info and resolves the market channel
 * before onCreate. When the process name check in onCreate matches, onCreate runs a StartupManager
 * chain; without consent it instead subscribes to AgreePrivacyEvent and runs the remaining
 * startups in onAgreedPrivacy. An activity-lifecycle callback counts started activities to begin
 * and end sessions, which track events and register or unregister the network receiver. The
 * lateinit startup fields must hold values before onCreate reads them.
 */
package com.elberio.core_app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.norvonor.httplib.im.ImUploadLog
import com.norvonor.httplib.receiver.NetworkChangeReceiver
import com.norvonor.httplib.utils.checkNetwork
import com.elberio.baseapi.IStatics
import com.elberio.chat.statics.ByteDanceStartUp
import com.elberio.common_data.event.AgreePrivacyEvent
import com.elberio.core_app.base.HookConst
import com.elberio.core_app.login.LoginOberveStartUp
import com.elberio.core_app.router.LoginInterceptor
import com.elberio.core_app.router.WebViewHandler
import com.elberio.core_app.startUp.DebugStartUp
import com.elberio.core_app.startUp.EventBusStartUp
import com.elberio.core_app.startUp.ImStartUp
import com.elberio.core_app.startUp.LogStartUp
import com.elberio.core_app.startUp.ServerCfgStartUp
import com.elberio.core_app.startUp.SystemPushStartUp
import com.elberio.core_app.startUp.XLogStartUp
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.ImageLoaderStartUp
import com.elberio.utils.data.WeakReferenceWrapper
import com.elberio.utils.env.hasCompleteLogin
import com.elberio.utils.isReleaseEnv
import com.elberio.utils.log.EasyLog
import com.elberio.utils.log.xlog.EncryptXlog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.rousetime.android_startup.StartupManager
import com.rousetime.android_startup.model.LoggerLevel
import com.rousetime.android_startup.model.StartupConfig
import io.sanghun.compose.video.cache.VideoPlayerCacheManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.reezy.cosmo.router.Router
import me.reezy.cosmo.router.handler.OutHttpHandler

open class AtaApplication : Application() {
    /**
     * None of these five fields is assigned here; each is read in onCreate, onAgreedPrivacy or the
     * session methods, and reading one before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var serverCfgStartUp: ServerCfgStartUp
    lateinit var byteDanceStartUp: ByteDanceStartUp
    lateinit var staticApi: IStatics
    lateinit var imageLoaderStartUp: ImageLoaderStartUp
    lateinit var systemPushStartUp: SystemPushStartUp

    /**
     * Runs before onCreate, so AppEnv.context, the loaded user info and the market channel are
     * already set when the startup tasks run.
     */
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        AppEnv.context = this
        AtaSetting.loadUserInfo()
        // Only an incomplete login triggers a sync; a complete login keeps the values just loaded.
        if (!AppEnv.userInfo.hasCompleteLogin()) {
            AtaSetting.syncUserInfo()
        }
        // A stored channel that is non-null and non-empty wins; otherwise AppEnv.apkChannel is
        // used and saved, so a stored "" is replaced by the apk channel and later launches read it
        // back. Either result becomes AppEnv.marketChannel.
        with(AtaSetting.getChannel().takeIf {
            !it.isNullOrEmpty()
        } ?: AppEnv.apkChannel.also { AtaSetting.setChannel(it) }) {
            AppEnv.marketChannel = this
        }
    }

    /**
     * True between onSessionStart and onSessionEnd.
     */
    private var sessionActive = false

    /**
     * Created once, so the instance registered in onSessionStart is the same object later passed
     * to unregisterReceiver.
     */
    private val networkChangeReceiver: NetworkChangeReceiver by lazy {
        NetworkChangeReceiver()
    }

    /**
     * Called when the started-activity count drops below one; flushing the encrypted log writes
     * out buffered entries when no activity is started.
     */
    private fun onSessionEnd() {
        this.sessionActive = false
        staticApi.trackEvent(event = "SESSION_END")
        EncryptXlog.flush()
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when registration in onSessionStart failed; the catch logs at
        // level 5 instead of crashing.
        try {
            unregisterReceiver(networkChangeReceiver)
        } catch (e: Throwable) {
            EasyLog.logWithLevel(e, level = 5)
        }
    }

    /**
     * Runs each time the first activity starts after none were started, so the server config
     * startup runs again on every new session.
     */
    private fun onSessionStart() {
        this.sessionActive = true
        serverCfgStartUp.create(context = applicationContext)
        staticApi.trackEvent(event = "SESSION_START")
        try {
            // Listens for connectivity and Wi-Fi state broadcasts; if registration throws, the
            // error is logged at level 5 and the session still counts as started.
            val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE").apply {
                addAction("android.net.wifi.STATE_CHANGE")
                addAction("android.net.wifi.WIFI_STATE_CHANGED")
            }
            registerReceiver(this@AtaApplication.networkChangeReceiver, intentFilter)
        } catch (e: Throwable) {
            EasyLog.logWithLevel(e, level = 5)
        }
    }

    /**
     * Registered only when consent was missing at launch; the handler runs on the main dispatcher
     * while the process lifecycle is at least STARTED.
     */
    private fun monitorAgreePrivacy() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeEvent(
            ProcessLifecycleOwner.get(),
            AgreePrivacyEvent::class.java.name,
            Lifecycle.State.STARTED,
            Dispatchers.Main.immediate,
            false
        ) { _: AgreePrivacyEvent ->
            this.onAgreedPrivacy()
        }
    }

    /**
     * Runs the startups that onCreate skipped when consent was missing.
     */
    open fun onAgreedPrivacy() {
        EasyLog.log("onAgreedPrivacy begin.")
        // Both flags are set before the chain below runs these two startups.
        serverCfgStartUp.ignoreLogDepencies = true
        systemPushStartUp.ignoreLogDepencies = true
        // Runs on the IO dispatcher, so the startup chain below begins without waiting for this
        // check.
        GlobalScope.launch(Dispatchers.IO) {
            // Wait for the statistics API, checking up to 11 times five seconds apart.
            var retry = 0
            delay(5000L)
            while (!staticApi.isEnabled()) {
                EasyLog.logWithLevel("staticApi not inited. retry=" + retry + " ", level = 6)
                // Each check comes after a 5 s delay, so the 11th failed check, about 55 s in,
                // ends the loop.
                if (++retry >= 11) {
                    break
                }
                delay(5000L)
            }
            // A still-disabled statistics API throws UnknownError inside the coroutine in debug
            // builds; in other builds it checks the network and posts an ImUploadLog through the
            // application-scope EventBusCore.
            if (AppEnv.debug) {
                if (!staticApi.isEnabled()) {
                    throw UnknownError("static not inited.")
                }
            } else {
                if (!staticApi.isEnabled()) {
                    checkNetwork()
                    val uploadLog = ImUploadLog()
                    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).postEvent(
                        ImUploadLog::class.java.name, uploadLog, 0L
                    )
                }
            }
        }
        // Same startups as the consent branch of onCreate, except LoginOberveStartUp gets a
        // trailing true and a second ImStartUp gets true; this chain is not awaited.
        StartupManager.Builder().addStartup(serverCfgStartUp).addStartup(
            LoginOberveStartUp(
                byteDanceStartUp,
                staticApi,
                listOf(
                    serverCfgStartUp,
                    ImStartUp()
                ),
                true
            )
        ).addStartup(ImStartUp(true)).addStartup(systemPushStartUp)
            .build(this).start()
        EasyLog.log("onAgreedPrivacy end.")
    }

    override fun onCreate() {
        super.onCreate()
        // When the process name is non-empty and differs from AppEnv.appSecret, only logging
        // is set up. The rest of onCreate is skipped.
        if (AppEnv.processName.run {
                if (isNotEmpty()) {
                    this != AppEnv.appSecret
                } else {
                    false
                }
            }) {
            XLogStartUp().create(context = this)
            LogStartUp().create(context = this)
            return
        }

        // Read once, so the chain built below and the later monitorAgreePrivacy decision use the
        // same value.
        val privacyAgreed = AtaSetting.isPrivacyAgreed
        // Logging, event bus and image loader startups are added regardless of consent; the rest
        // are added only when consent was stored. The chain is awaited before onCreate continues.
        StartupManager.Builder().addStartup(XLogStartUp()).addStartup(LogStartUp()).addStartup(
            EventBusStartUp(application = this)).addStartup(imageLoaderStartUp).run {
            if (privacyAgreed) {
                addStartup(serverCfgStartUp).addStartup(
                    ImStartUp()
                ).addStartup(
                    LoginOberveStartUp(
                        byteDanceStartUp,
                        staticApi,
                        listOf(
                            serverCfgStartUp,
                            ImStartUp()
                        )
                    )
                ).addStartup(systemPushStartUp)
            } else {
                this
            }
        }.apply {
            // Any non-release network environment or debug build adds DebugStartUp and startup
            // logging at DEBUG level with statistics.
            if (!AppEnv.netEnv.isReleaseEnv || AppEnv.debug) {
                addStartup(DebugStartUp()).setConfig(
                    StartupConfig.Builder()
                        .setLoggerLevel(LoggerLevel.DEBUG)
                        .setOpenStatistics(true)
                        .build())
            }
        }.build(this).start().await()
        // With consent already stored, onAgreedPrivacy is never triggered from here.
        if (!privacyAgreed) {
            monitorAgreePrivacy()
        }
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Example: A starts (0 to 1, session starts), B starts (1 to 2), A stops (2 to 1), B
            // stops (1 to 0, session ends).
            private var startedCount = 0
            // mutableSetOf keeps insertion order, so last() returns the most recently added
            // wrapper still in the set.
            private val activities = mutableSetOf<WeakReferenceWrapper<Activity>>()
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

            }

            override fun onActivityStarted(activity: Activity) {
                // Only moving from zero started activities begins a session; switching between
                // activities does not.
                if (this.startedCount < 1) {
                    this@AtaApplication.onSessionStart()
                }

                this.startedCount++
                AppEnv.activityRef = WeakReference<Activity?>(activity)
                activities.add(WeakReferenceWrapper(activity))
                EasyLog.log("onActivityStarted " + activity + " " + activities.size)

            }

            override fun onActivityResumed(activity: Activity) {

            }

            override fun onActivityPaused(activity: Activity) {
                EasyLog.log("onActivityPaused " + activity.localClassName)
                // Activities named in HookConst.hookedClassNames get no close animation; API 34
                // and later use overrideActivityTransition, older versions the deprecated
                // overridePendingTransition.
                if (activity.localClassName in HookConst.hookedClassNames) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                        activity.overrideActivityTransition(
                            Activity.OVERRIDE_TRANSITION_CLOSE,
                            0,
                            0
                        )
                    } else {
                        @Suppress("DEPRECATION")
                        activity.overridePendingTransition(0, 0)
                    }
                }
            }

            override fun onActivityStopped(activity: Activity) {
                // Decrementing before the check means the stop of the last started activity ends
                // the session.
                this.startedCount--
                if (this.startedCount < 1) {
                    this@AtaApplication.onSessionEnd()
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

            }

            override fun onActivityDestroyed(activity: Activity) {
                EasyLog.log("onActivityDestroyed1 " + activity + " " + activities.size)
                activities.remove(WeakReferenceWrapper(activity))
                // If the destroyed activity was the current reference and others remain, the
                // reference moves to the most recently added remaining one; otherwise it is left
                // unchanged.
                if (AppEnv.activityRef?.get() == activity && activities.isNotEmpty()) {
                    AppEnv.activityRef = WeakReference(activities.last().getValue())
                }
                EasyLog.log("onActivityDestroyed2 " + activity + " " + activities.size)
            }
        })
        Router.i("com.elberio.route", arrayOf("core-app"))
        Router.c("ata")
        Router.b(WebViewHandler(route = "ata://ata.fun/ataNativeH5"))
        Router.b(OutHttpHandler())
        Router.a(LoginInterceptor())

        // Cache size is 1024 * 1024 * 1024 = 1,073,741,824 bytes (1 GiB), computed as Int, where
        // it fits below Int.MAX_VALUE, then widened to Long.
        VideoPlayerCacheManager.initialize(this, (1024 * 1024 * 1024).toLong())

        // Reached on every launch that passed the process check, even without consent;
        // login_status is the string "true" or "false".
        staticApi.trackEventWithParams(
            event = "APP_START", params = mapOf(
                "login_status" to AppEnv.userInfo.hasCompleteLogin().toString()
            )
        )
    }
}
