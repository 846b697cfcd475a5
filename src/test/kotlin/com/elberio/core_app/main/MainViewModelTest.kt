/*
 * Exercises MainViewModel's tab paging and CharacterSearchViewModel's search against
 * BackendSession's backend. Setup logs in through the user API directly: it sends the registration
 * SMS, reads the code back from BackendStandIn, and stores the returned jwt in AppEnv.userInfo
 * before any view model is built. Each test first creates its own characters with quickCreate, so
 * the feed and the search have known names to find.
 */
package com.elberio.core_app.main

import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.ata_android.share.ShareImpl
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.NetEnv
import com.elberio.utils.env.Gender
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

/** The home feed and the character search, through their view models, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private lateinit var retrofit: Retrofit

    @Before
    fun start() {
        retrofit = BackendSession.start()
        val users = ApiResp.provideUserApi(retrofit)
        runBlocking {
            users.sendRegisterSms(SmsCodeReq("86", "13800000001", "regist", 0))
            // The login needs the code that the SMS request has just produced, so the send must
            // come first.
            val login = users.login(LoginReq(phone = "13800000001", smsCode = BackendStandIn.lastSmsCode("13800000001")))
            AppEnv.userInfo.jwt = (login as HttpResult.Success).data.jwt
        }
    }

    @After
    fun stop() = BackendSession.stop()

    /**
     * Each name becomes a woman character with the greeting "Hello." and a description built from
     * the name. The results of quickCreate are not checked.
     */
    private fun createCharacters(vararg names: String) = runBlocking {
        val characters = ApiResp.provideCharacterApi(retrofit)
        names.forEach { characters.quickCreate(QuickCreateReq("", it, Gender.WOMAN.value, "Hello.", "$it, a traveller")) }
    }

    @Test
    fun homeFeedLoadsATagsPageAndTheNextPage() {
        // Twelve characters are more than the ten that the first page holds, so a second page is
        // needed to see them all.
        createCharacters(*Array(12) { "Character $it" })
        val vm = MainViewModel(
            ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl(), ApiResp.provideMemoryBallApi(retrofit),
            UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)), ShareImpl(),
            TTS(ApiResp.provideTTSApi(retrofit)), ApiResp.provideDlcApi(retrofit),
            ChildModeApiImpl(ApiResp.provideUserApi(retrofit)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)),
        )
        val newest = vm.home.value.tabs.first { it.key == "new" }

        vm.refreshTab(newest, isUser = true)
        // refreshing turns false once the first page has loaded. A missing page entry reads as
        // null and keeps the wait going.
        BackendSession.waitFor("the first page") { vm.home.value.pages["new"]?.refreshing == false }
        assertEquals(10, vm.home.value.pages.getValue("new").items.size)

        vm.loadMore(newest)
        BackendSession.waitFor("the next page") { vm.home.value.pages.getValue("new").items.size > 10 }
        val both = vm.home.value.pages.getValue("new")
        assertTrue(both.items.map { it.chname }.containsAll(List(12) { "Character $it" }))
        // No cid appears twice, so the second page did not repeat items from the first. The offset
        // equals the number of items held, for example 12 when the two pages hold exactly the
        // twelve characters.
        assertEquals(both.items.map { it.cid }.distinct().size, both.items.size)
        assertEquals(both.items.size.toLong(), both.offset)
    }

    @Test
    fun searchFindsACharacterAndTheEnvCommandSwitchesTheStoredEnvironment() {
        createCharacters("Orbit Cat", "Harbour Dog")
        val vm = CharacterSearchViewModel(
            ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl(), ApiResp.provideCommonApi(retrofit),
            ApiResp.provideDlcApi(retrofit), ApiResp.provideMemoryBallApi(retrofit),
        )

        vm.onSearchInput("Orbit")
        BackendSession.waitFor("the search result") { vm.searchResult.value != null }
        assertEquals(listOf("Orbit Cat"), vm.searchResult.value!!.chars.map { it.chname })

        // A search text of the form #env=dev# acts as a command. Searching it stores NetEnv.DEV's
        // ordinal under the net_evn key and clears the search field.
        vm.onSearchInput("#env=dev#")
        vm.search(isAuto = false)
        assertEquals(NetEnv.DEV.ordinal, AtaSetting.getDefaultMmkv().decodeInt("net_evn", -1))
        assertTrue(vm.searchText.value.isEmpty())
    }
}
