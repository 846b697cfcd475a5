package com.elberio.ata_android.push

import android.app.Activity
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.core_app.startUp.SystemPushStartUp
import com.elberio.core_data.Resp.ApiResp
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * System push registration: the app asks Xiaomi push to register; no push service answers here, so
 * the test gives the receiver the answer the service would send, and the app hands the regId to its server.
 */
@RunWith(RobolectricTestRunner::class)
class SystemPushTest {
    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun aRegIdFromTheRegisterResultIsSentToTheServer() {
        val retrofit = BackendSession.start()
        val app = BackendSession.app
        val uid = BackendSession.login("13800000033").uid
        // As Hilt provides them and the app's start-up joins them.
        val ataPushApi = ApiResp.provideAtaPushApi(retrofit)
        val push = SystemPushModule.instance.providerApi(ataPushApi)
        SystemPushStartUp(app, push, ataPushApi).create(app)
        push.register(Robolectric.buildActivity(Activity::class.java).setup().get())
        Thread.sleep(200)

        MiPushMessageReceiver().onReceiveRegisterResult(app, MiPushCommandMessage().apply {
            command = "register"
            commandArguments = listOf("mi-reg-1")
            resultCode = 0L
        })
        BackendSession.waitFor("the token") { BackendStandIn.state.users[uid]?.get("_push") != null }
        assertEquals(mapOf("platform" to "xiaomi", "token" to "mi-reg-1"), BackendStandIn.state.users[uid]!!["_push"])
    }
}
