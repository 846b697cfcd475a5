package com.elberio.core_app.setting

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.di.NetworkModule
import com.elberio.utils.AppEnv
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The settings page's update check: a newer release is offered, downloaded, and checked. */
@RunWith(RobolectricTestRunner::class)
class SettingActivityViewModelTest {
    // The backend stand-in always answers "no newer version": this server offers one.
    private val server = MockWebServer()
    private lateinit var app: Application
    private lateinit var vm: SettingActivityViewModel

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        AppEnv.context = app
        server.start()
        val backend = System.getProperty("ata.baseUrl")
        System.setProperty("ata.baseUrl", server.url("/").toString())
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))
        if (backend == null) System.clearProperty("ata.baseUrl") else System.setProperty("ata.baseUrl", backend)
        val updates = UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit))
        vm = SettingActivityViewModel(ApiResp.provideUserApi(retrofit), StaticModule().provideStatics(), updates)
    }

    @After
    fun tearDown() {
        server.shutdown()
    }

    @Test
    fun aNewerReleaseIsOfferedDownloadedAndChecked() {
        val apk = ByteArray(4096) { (it * 31).toByte() }
        val md5 = MessageDigest.getInstance("MD5").digest(apk).joinToString("") { "%02x".format(it) }
        val newer = AppEnv.versionCode + 1
        server.enqueue(MockResponse().setBody(
            """{"code":200,"msg":"ok","data":{"versioncode":$newer,"versionname":"9.9","url":"${server.url("/ata.apk")}","md5":"$md5","forced":"0","popup":"1","message":"new"}}"""))
        server.enqueue(MockResponse().setBody(Buffer().write(apk)))

        vm.onClickUpdate("no new version")
        BackendSession.waitFor("the newer release") { vm.state.value != null }
        assertEquals(newer, vm.state.value!!.versioncode)
        val check = server.takeRequest()
        assertEquals("/api/app/update", check.path)
        assertTrue(check.body.readUtf8().contains("\"versioncode\":\"${AppEnv.versionCode}\""))

        // The APK goes to UpdateMgr.apkFile and passes the md5 check (a mismatch deletes it). The installer's
        // ACTION_VIEW intent can't be checked here: AppEnv.dirs belongs to the first test's application in
        // this JVM, outside the FileProvider roots of this test's one.
        vm.downloadApk()
        BackendSession.waitFor("the download") { vm.updateMgr.apkFile.length() == apk.size.toLong() }
        assertEquals("/ata.apk", server.takeRequest().path)
        assertTrue(runBlocking { vm.updateMgr.checkMd5(md5) })
        assertTrue(apk.contentEquals(vm.updateMgr.apkFile.readBytes()))
    }
}
