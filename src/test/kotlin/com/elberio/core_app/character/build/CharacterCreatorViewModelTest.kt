package com.elberio.core_app.character.build

import android.app.Application
import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.PubStat
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.utils.AppEnv
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import java.io.File

/** The character creator's view model against the backend stand-in, as a signed-in user. */
@RunWith(RobolectricTestRunner::class)
class CharacterCreatorViewModelTest {
    /**
     * The same number is used to request the SMS code, look it up, and log in.
     */
    private val phone = "13800000001"
    private lateinit var app: Application
    private lateinit var retrofit: Retrofit
    private lateinit var characters: CharacterApi

    @Before
    fun setUp() {
        retrofit = BackendSession.start()
        app = BackendSession.app
        characters = ApiResp.provideCharacterApi(retrofit)
        runBlocking {
            val users = ApiResp.provideUserApi(retrofit)
            users.sendRegisterSms(SmsCodeReq("86", phone, "regist", 0))
            val login = users.login(LoginReq(phone = phone, smsCode = BackendStandIn.lastSmsCode(phone)))
            AppEnv.userInfo.jwt = (login as HttpResult.Success).data.jwt
        }
    }

    @After
    fun tearDown() = BackendSession.stop()

    /**
     * Each call makes an independent view model with its own statics and TTS, so the edit step
     * does not share state with the create step.
     */
    private fun newViewModel() = CharacterCreatorViewModel(
        characters, ApiResp.provideCommonApi(retrofit), app, StaticModule().provideStatics(), TTS(ApiResp.provideTTSApi(retrofit))
    )

    /**
     * Reads the character as stored on the server; the cast throws if the call did not succeed.
     */
    private fun info(cid: Long): CharacterInfoResponse = runBlocking {
        (characters.getCharacterInfo(CharacterInfoReq(cid)) as HttpResult.Success).data
    }

    @Test
    fun aCreatedCharacterIsFoundWithItsValuesAndAnEditUpdatesThem() {
        val vm = newViewModel()
        vm.setCharacterInfo(null)
        // cid stays 0 until the create call returns, so waiting for it to be positive waits for
        // the server's id.
        BackendSession.waitFor("the new character's id") { vm.characterUpdateState.value.cid > 0 }
        val cid = vm.characterUpdateState.value.cid

        vm.setName("Aria")
        vm.setGender(Gender.WOMAN)
        vm.setOneInfo("A travelling bard")
        vm.setInfo("She sings of the places she has been.")
        vm.setGreeting("Hello, traveller!")
        val png = File(app.cacheDir, "avatar.png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10)) }
        vm.onSelectLocalImage(Uri.fromFile(png))
        // The upload result sets avatar; waiting here keeps buildCharacter from running before the
        // avatar is known.
        BackendSession.waitFor("the uploaded avatar") { vm.characterUpdateState.value.avatar != null }
        val avatar = vm.characterUpdateState.value.avatar!!
        vm.buildCharacter()
        // A close signal of true means the save has finished.
        BackendSession.waitFor("the creator to close") { vm.getCloseSignalLiveData().value == true }

        val created = info(cid)
        assertEquals("Aria", created.chname)
        assertEquals(Gender.WOMAN.value, created.gender)
        assertEquals("A travelling bard", created.oneInfo)
        assertEquals("She sings of the places she has been.", created.shortInfo)
        assertEquals("Hello, traveller!", created.greating)
        // Building publishes the character: the stored pubStat is Pubed.
        assertEquals(PubStat.Pubed.value, created.pubStat)
        // The stored avatar only has to end with the uploaded value, so a prefix added by the
        // server passes; on failure, the message shows the stored value.
        assertTrue(created.avatar, created.avatar.endsWith(avatar))

        // Opening the creator on the character edits it.
        val edit = newViewModel()
        // Passing the stored character makes this view model edit the same cid rather than create
        // a new one.
        edit.setCharacterInfo(created)
        edit.setName("Aria the Bold")
        edit.setGender(Gender.UNKNOWN)
        edit.setGreeting("Well met!")
        edit.buildCharacter()
        BackendSession.waitFor("the editor to close") { edit.getCloseSignalLiveData().value == true }

        val edited = info(cid)
        assertEquals("Aria the Bold", edited.chname)
        assertEquals(Gender.UNKNOWN.value, edited.gender)
        assertEquals("Well met!", edited.greating)
        // Fields the edit does not set, oneInfo and the avatar here, keep their created values.
        assertEquals("A travelling bard", edited.oneInfo)
        assertEquals(created.avatar, edited.avatar)
    }

    @Test
    fun aNameTheTextCheckRejectsIsRefusedWithTheServersMessage() {
        val vm = newViewModel()
        val snackbar = SnackbarHostState()
        vm.setSnackbarHost(snackbar)
        vm.setCharacterInfo(null)
        BackendSession.waitFor("the new character's id") { vm.characterUpdateState.value.cid > 0 }
        val cid = vm.characterUpdateState.value.cid

        vm.setName("forbidden hero")
        vm.setGender(Gender.MAN)
        vm.setInfo("A knight.")
        // onNext is called rather than buildCharacter; after the rejection, the screen must stay
        // on Create.
        vm.onNext()
        BackendSession.waitFor("the server's message") { snackbar.currentSnackbarData != null }

        assertEquals("text contains a forbidden word: forbidden", snackbar.currentSnackbarData!!.visuals.message)
        assertEquals(Const.CharacterCreatorScreen.Create, vm.screenState.value)
        // The rejected name never reached the record, which still has the empty name from the
        // initial create.
        assertEquals("", info(cid).chname)
    }
}
