/*
 * Covers LoginPhoneViewModel's third-party login paths. For WeChat, the test builds a SendAuth
 * response and sends it through the open SDK's MMessageActV2 to this app, which starts
 * WXEntryActivity. Creating that activity passes the code on, and the page logs in a new user with
 * no verified phone. Binding a phone by SMS then leads to MainActivity and sets verPhone to 1. For
 * QQ, which is not installed under Robolectric, the click must leave the form untouched.
 */
package com.elberio.core_app.login

import android.app.Activity
import android.os.Bundle
import android.os.Looper
import com.elberio.ata_android.login.LoginImpl
import com.elberio.ata_android.share.ShareModule
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.baseapi.ItemID
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.main.MainActivity
import com.elberio.core_data.Resp.ApiResp
import com.elberio.utils.AppEnv
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelmsg.SendAuth
import `fun`.ata.chat.wxapi.WXEntryActivity
import me.reezy.cosmo.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Third-party login: WeChat's answer reaches the login page through WXEntryActivity; QQ is not installed here. */
@RunWith(RobolectricTestRunner::class)
class ThirdPartyLoginTest {
    private lateinit var page: LoginPhoneViewModel

    @Before
    fun setUp() {
        val statics = StaticModule().provideStatics()
        // The Retrofit returned by BackendSession.start() feeds the page's user API directly.
        page = LoginPhoneViewModel(ApiResp.provideUserApi(BackendSession.start()), statics, ShareModule().provideLogin(statics))
        Router.i("com.elberio.route", arrayOf("core-app"))
        // Runs work posted during construction before either test starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun weChatsAnswerLogsANewUserInAndLeadsToBindingAPhone() {
        // WeChat answers the auth request as it does, through the open SDK's channel to the app's WXEntryActivity.
        val resp = SendAuth.Resp().apply { code = "wx-code-1"; state = "wechat_sdk_demo_test" }
        MMessageActV2.send(BackendSession.app, MMessageActV2.Args().apply {
            targetPkgName = BackendSession.app.packageName
            // The content carries LoginImpl's WeChat app id, the id that addresses this app's
            // entry activity.
            content = "weixin://sendresp?appid=${LoginImpl.wechatAppId}"
            // The response's fields and wx_token_key go in a single bundle, as the channel
            // delivers them.
            bundle = Bundle().also(resp::toBundle).apply { putString("wx_token_key", "com.tencent.mm.openapi.token") }
        })
        // Only create() is run; the entry activity handles the incoming intent when it is created.
        Robolectric.buildActivity(WXEntryActivity::class.java, shadowOf(BackendSession.app).nextStartedActivity).create()
        // The test waits on loadingState as its sign that the WeChat login has reached the
        // bind-phone step.
        BackendSession.waitFor("the bind-phone step") { page.loadingState.value }
        assertTrue(AppEnv.userInfo.jwt.isNotEmpty())
        // verPhone is 0 for the new WeChat user and must become 1 once a phone is bound below.
        assertEquals(0, AppEnv.userInfo.verPhone)

        val phone = "13800000061"
        page.setPhone(phone)
        page.onWebYzmResult(BackendSession.app, "captcha-ticket")
        BackendSession.waitFor("the SMS code") { BackendStandIn.lastSmsCode(phone) != null }
        page.setSmsCode(BackendStandIn.lastSmsCode(phone)!!)
        // The same captcha and SMS steps as a phone login, ending in a bind instead of a login.
        page.onClickBindPhone(BackendSession.app)
        BackendSession.waitFor("the main page") { shadowOf(BackendSession.app).peekNextStartedActivity() != null }
        // peek in the wait leaves the intent in place, so this read still sees MainActivity's
        // start.
        assertEquals(MainActivity::class.java.name, shadowOf(BackendSession.app).nextStartedActivity.component?.className)
        assertEquals(1, AppEnv.userInfo.verPhone)
    }

    @Test
    fun qqsNotInstalledAnswerLeavesTheLoginFormAsItWas() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // first throws if loginItems has no QQ entry, which fails the test.
        page.onClick3rdLogin(activity, page.loginItems.first { it.id == ItemID.QQ.ordinal })
        shadowOf(Looper.getMainLooper()).idle()
        // Nothing is left pending, and the form shows its options with no spinner and no error
        // text.
        assertNull(page.pendingThirdPartyEvent)
        assertTrue(page.showLoginOptions.value)
        assertFalse(page.loadingState.value)
        assertEquals("", page.errorState.value)
    }
}
