/*
 * Checks that each startup the app builds is created only after the startups it declares as
 * dependencies. The Hilt-provided startups come from an AtaApp filled by the generated singleton
 * component, and the others are constructed directly. The list runs through a StartupManager at
 * DEBUG log level. The order of creation is read back from the "StartupManager" tag captured by
 * Robolectric's ShadowLog, taking the first word of each message as a class simple name.
 */
package com.elberio.core_app.startUp

import com.elberio.ata_android.AtaApp
import com.elberio.ata_android.DaggerAtaApp_HiltComponents_SingletonC
import com.elberio.backend.BackendSession
import com.elberio.core_app.login.LoginOberveStartUp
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
import org.robolectric.shadows.ShadowLog

/** The startups of AtaApplication.onCreate (consent given), injected by the app's component, in dependency order. */
@RunWith(RobolectricTestRunner::class)
class StartupOrderTest {
    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun eachStartupIsCreatedAfterItsDependencies() {
        BackendSession.start()
        val app = BackendSession.app
        val a = AtaApp()
        // Injecting through the generated component fills AtaApp's injected fields without the
        // test ever calling its onCreate, so the startups below are built but none has run yet.
        DaggerAtaApp_HiltComponents_SingletonC.builder().applicationContextModule(ApplicationContextModule(app)).build().injectAtaApp(a)
        val startups = listOf(
            XLogStartUp(), LogStartUp(), EventBusStartUp(app), a.imageLoaderStartUp, a.serverCfgStartUp, ImStartUp(),
            LoginOberveStartUp(a.byteDanceStartUp, a.staticApi, listOf(a.serverCfgStartUp, ImStartUp())), a.systemPushStartUp, DebugStartUp(),
        )
        // Earlier lines are cleared so that created() sees only this run, since both its count and
        // its order are asserted.
        ShadowLog.clear()
        startups.fold(StartupManager.Builder()) { b, s -> b.addStartup(s) }
            .setConfig(StartupConfig.Builder().setLoggerLevel(LoggerLevel.DEBUG).build()).build(app).start().await()

        fun created() = ShadowLog.getLogsForTag("StartupManager").map { it.msg.substringBefore(' ') }
        // created() is polled until there is at least one logged line per startup, because the
        // order exists only in the log.
        BackendSession.waitFor("every startup") { created().size >= startups.size }
        val order = created()
        // Comparing sorted lists checks that the same names were logged, whatever the order. A
        // startup logged twice or never logged fails here.
        assertEquals(startups.map { it.javaClass.simpleName }.sorted(), order.sorted())
        for (s in startups) s.dependencies().orEmpty().forEach {
            // For every declared dependency class, its position in the logged order must come
            // before that of the startup that depends on it.
            assertTrue("${it.simpleName} before ${s.javaClass.simpleName}: $order", order.indexOf(it.simpleName) < order.indexOf(s.javaClass.simpleName))
        }
    }
}
