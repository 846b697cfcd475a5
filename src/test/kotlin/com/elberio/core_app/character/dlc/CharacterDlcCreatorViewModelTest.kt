/*
 * Drives CharacterDlcCreatorViewModel end to end against the local backend that BackendSession
 * starts before each test and stops after it. The test first registers and logs in over Retrofit
 * APIs built here, then stores the JWT in AppEnv.userInfo so the calls that follow run as that
 * user. It creates a character and loads its info into the view model. It then fills in the story
 * form, waits for the avatar step and creates the story. Finally it reads the story back through
 * the DLC API to check its fields and that it is published.
 */
package com.elberio.core_app.character.dlc

import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.chat.statics.StaticModule
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharacterCreateType
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharacterInitReq
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.DlcQueryReq
import com.elberio.core_data.data.ExampleConvoItem
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.PubStat
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.utils.AppEnv
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The story (DLC) creator's view model against the backend stand-in, as a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class CharacterDlcCreatorViewModelTest {
    /**
     * Both registration and login use this number. The login code is not received but read back
     * with BackendStandIn.lastSmsCode.
     */
    private val phone = "13800000002"

    @Before
    fun setUp() {
        BackendSession.start()
    }

    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun aStoryAddedThroughTheCreatorIsListedForItsCharacter() {
        // This single Retrofit, built with a null argument to provideOkHttpClient, backs every API
        // in the test, so all calls reach the same backend.
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))
        val characters = ApiResp.provideCharacterApi(retrofit)
        val dlcApi = ApiResp.provideDlcApi(retrofit)
        val character = runBlocking {
            val users = ApiResp.provideUserApi(retrofit)
            // The register SMS must be sent before login, because lastSmsCode(phone) returns the
            // code this call produced.
            users.sendRegisterSms(SmsCodeReq("86", phone, "regist", 0))
            val login = users.login(LoginReq(phone = phone, smsCode = BackendStandIn.lastSmsCode(phone)))
            // The JWT is set before initCharacter, so the character is created as this user. The
            // cast fails the test with a ClassCastException if login returns anything but Success.
            AppEnv.userInfo.jwt = (login as HttpResult.Success).data.jwt
            val cid = (characters.initCharacter(CharacterInitReq("Aria", CharacterCreateType.Simple.value)) as HttpResult.Success).data.cid
            (characters.getCharacterInfo(CharacterInfoReq(cid)) as HttpResult.Success).data
        }

        val vm = CharacterDlcCreatorViewModel(ApiResp.provideCommonApi(retrofit), StaticModule().provideStatics(), dlcApi, ApplicationProvider.getApplicationContext())
        // loadDlcInfo(null) starts a new story instead of editing one. The copy passed to onNext
        // builds on the dlcInfoFlow value it leaves behind.
        vm.loadCharacterInfo(character)
        vm.loadDlcInfo(null)
        vm.onNext(vm.dlcInfoFlow.value.copy(
            chTitle = "The Lost Song",
            oneInfo = "Aria looks for a song she forgot.",
            shortInfo = "A quiet night in the mountains.",
            guide = listOf(ExampleConvoItem("Sing for me?", "Only if you hum along.")),
        ))
        // onNext completes asynchronously, so onCreateDlc is called only after the screen state
        // reaches Avatar.
        BackendSession.waitFor("the avatar step") { vm.screenStateFlow.value == Const.CharacterCreatorScreen.Avatar }
        vm.onCreateDlc()
        // The close signal is the only sign that creation has finished. Listing before it could
        // find no story.
        BackendSession.waitFor("the creator to close") { vm.getCloseSignalLiveData().value == true }

        val stories = runBlocking { (dlcApi.listDlc(DlcQueryReq(character.cid)) as HttpResult.Success).data }
        // A fresh character is expected to have exactly one story, so an empty or duplicated list
        // fails here.
        assertEquals(listOf("The Lost Song"), stories.map { it.chTitle })
        assertEquals("Aria looks for a song she forgot.", stories[0].oneInfo)
        assertEquals(PubStat.Pubed.value, stories[0].pubStat)
        assertEquals(listOf(ExampleConvoItem("Sing for me?", "Only if you hum along.")), stories[0].guide)
    }
}
