package com.elberio.core_app.startUp

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elberio.ata_android.AtaApp
import com.elberio.ata_android.DaggerAtaApp_HiltComponents_SingletonC
import com.elberio.backend.BackendStandIn
import com.elberio.core_app.login.LoginOberveStartUp
import com.elberio.utils.AppEnv
import com.rousetime.android_startup.StartupManager
import com.rousetime.android_startup.model.LoggerLevel
import com.rousetime.android_startup.model.StartupConfig
import dagger.hilt.android.internal.modules.ApplicationContextModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The startups of AtaApplication.onCreate (consent given), injected by the app's component, in dependency order. */
@RunWith(RobolectricTestRunner::class)
class StartupOrderTest {
    @After
    fun tearDown() {
        BackendStandIn.stop()
    }

    @Test
    fun eachStartupIsCreatedAfterItsDependencies() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppEnv.context = app
        System.setProperty("ata.baseUrl", BackendStandIn.start())
        val a = AtaApp()
        DaggerAtaApp_HiltComponents_SingletonC.builder().applicationContextModule(ApplicationContextModule(app)).build().injectAtaApp(a)
        val startups = listOf(
            XLogStartUp(), LogStartUp(), EventBusStartUp(app), a.imageLoaderStartUp, a.serverCfgStartUp, ImStartUp(),
            LoginOberveStartUp(a.byteDanceStartUp, a.staticApi, listOf(a.serverCfgStartUp, ImStartUp())), a.systemPushStartUp, DebugStartUp(),
        )
        ShadowLog.clear()
        startups.fold(StartupManager.Builder()) { b, s -> b.addStartup(s) }
            .setConfig(StartupConfig.Builder().setLoggerLevel(LoggerLevel.DEBUG).build()).build(app).start().await()

        val end = System.currentTimeMillis() + 30_000
        fun created() = ShadowLog.getLogsForTag("StartupManager").map { it.msg.substringBefore(' ') }
        while (created().size < startups.size && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle()
        val order = created()
        assertEquals(startups.map { it.javaClass.simpleName }.sorted(), order.sorted())
        for (s in startups) s.dependencies().orEmpty().forEach {
            assertTrue("${it.simpleName} before ${s.javaClass.simpleName}: $order", order.indexOf(it.simpleName) < order.indexOf(s.javaClass.simpleName))
        }
    }
}
