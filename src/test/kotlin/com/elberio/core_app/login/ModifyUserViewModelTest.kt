/*
 * Checks ModifyUserViewModel's save path for a logged-in user. A local file is picked as the
 * avatar: it shows at once as the file's URI and is uploaded in the background until avatarUrl is
 * set. Only after that are the nickname and gender submitted. The test checks four things for the
 * same values: the server's user record, the bytes served at the avatar URL, the stored user
 * reloaded through AtaSetting, and a single UserInfoModified event.
 */
package com.elberio.core_app.login

import android.app.Application
import android.net.Uri
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.common_data.event.UserInfoModified
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
import com.elberio.utils.env.UserIDReq
import com.evnonix.eventbus.observe.observeEvent
import com.norvonor.httplib.core.HttpResult
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** Editing the profile: a picked avatar is uploaded, then the nickname, gender and avatar are saved on the server and here. */
@RunWith(RobolectricTestRunner::class)
class ModifyUserViewModelTest {
    /**
     * Collects UserInfoModified on the main thread; tearDown cancels it, so the counter stops with
     * the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private lateinit var app: Application
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        retrofit = BackendSession.start()
        app = BackendSession.app
        BackendSession.login("13800000031")
    }

    @After
    fun tearDown() {
        scope.cancel()
        BackendSession.stop()
    }

    @Test
    fun theUploadedAvatarNicknameAndGenderAreSavedAndAnnounced() {
        var announced = 0
        observeEvent<UserInfoModified>(scope) { announced++ }
        val vm = ModifyUserViewModel(ApiResp.provideUserApi(retrofit), ApiResp.provideCommonApi(retrofit), StaticModule().provideStatics(), app)
        // A fixed byte pattern (0, 13, 26, ... with index 20 giving 260, which wraps to 4). It is
        // compared byte for byte after upload, so it need not decode as an image.
        val png = ByteArray(600) { (it * 13).toByte() }
        val picked = File(app.cacheDir, "cropped.png").apply { writeBytes(png) }

        vm.onSelectLocalImage(Uri.fromFile(picked))
        // Before the upload finishes, the avatar already shows the local file's URI.
        assertEquals(Uri.fromFile(picked).toString(), vm.avatarInfo.value.url)
        // onChangeNickname is called only once avatarUrl is set, so the saved profile carries the
        // uploaded URL.
        BackendSession.waitFor("the upload") { vm.avatarUrl != null }
        vm.onChangeNickname("Night Owl", Gender.WOMAN)
        BackendSession.waitFor("the saved profile") { vm.getCloseSignalLiveData().value == true }
        // The count is read as exactly one, so a second event arriving before this check would
        // fail the test.
        BackendSession.waitFor("UserInfoModified") { announced == 1 }

        // The cast fails the test unless the server answers with Success.
        val server = runBlocking { ApiResp.provideUserApi(retrofit).getUserInfo(UserIDReq(AppEnv.userInfo.uid)) as HttpResult.Success }.data
        assertEquals("Night Owl", server.username)
        assertEquals(Gender.WOMAN.value, server.gender)
        assertEquals(vm.avatarUrl, server.avatar)
        // The server must serve back exactly the picked file's bytes at the saved avatar URL.
        assertArrayEquals(png, OkHttpClient().newCall(Request.Builder().url(server.avatar!!).build()).execute().body!!.bytes())
        // The stored user (what the My tab shows after UserInfoModified) carries the same values.
        AtaSetting.loadUserInfo()
        assertEquals("Night Owl", AppEnv.userInfo.username)
        assertEquals(Gender.WOMAN.value, AppEnv.userInfo.gender)
        assertEquals(vm.avatarUrl, AppEnv.userInfo.avatar)
        // avatarKey is filled in by the upload alongside avatarUrl.
        assertTrue(vm.avatarKey!!.isNotEmpty())
    }
}
