package com.elberio.ata_android.share

import android.app.Activity
import android.app.Application
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.atares.R
import com.elberio.backend.BackendStandIn
import com.elberio.baseapi.ItemID
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_app.main.MainViewModel
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.env.Gender
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImHelper
import kotlinx.coroutines.runBlocking
import com.elberio.utils.AppEnv
import com.evnonix.eventbus.EventBusInitializer
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Sharing the app from the user's page: the link channel copies the text and the link. */
@RunWith(RobolectricTestRunner::class)
class ShareTest {
    @After
    fun tearDown() {
        AtaSetting.syncUserInfo()
        ImHelper.logout2()
        ApplicationScopeViewModelProvider.viewModelStore.clear()
        BackendStandIn.stop()
    }

    @Test
    fun linkChannelCopiesTheShareTextAndLinkAndSaysSo() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppEnv.context = app
        EventBusInitializer.init(app, null)
        System.setProperty("ata.baseUrl", BackendStandIn.start())
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))
        runBlocking {
            val users = ApiResp.provideUserApi(retrofit)
            users.sendRegisterSms(SmsCodeReq("86", "13800000034", "regist", 0))
            val r = (users.login(LoginReq(phone = "13800000034", smsCode = BackendStandIn.lastSmsCode("13800000034"))) as HttpResult.Success).data
            AtaSetting.updateUserInfo(r.uid, r.username, r.jwt, r.imUid, r.imToken, "", Gender.UNKNOWN.value, 0, r.ctime)
        }
        val vm = MainViewModel(
            ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl(), ApiResp.provideMemoryBallApi(retrofit),
            UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)), ShareImpl(),
            TTS(ApiResp.provideTTSApi(retrofit)), ApiResp.provideDlcApi(retrofit),
            ChildModeApiImpl(ApiResp.provideUserApi(retrofit)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)),
        )
        val snackbar = vm.acquireSnackbarHost()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The user's page offers the full list, the link channel last.
        val link = vm.getShareList().last()
        assertEquals(ItemID.LINK.ordinal, link.id)
        vm.shareItem(activity, link)
        shadowOf(Looper.getMainLooper()).idle()

        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        val text = app.getString(R.string.V2, app.getString(R.string.b))
        assertEquals("$text\nhttps://chat.app.example?source=android", clip.getItemAt(0).text.toString())
        assertEquals(app.getString(R.string.link_copied), snackbar.currentSnackbarData?.visuals?.message)
    }
}
