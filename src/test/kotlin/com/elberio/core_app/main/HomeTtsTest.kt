package com.elberio.core_app.main

import android.os.Looper
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.ata_android.share.ShareImpl
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Text-to-speech on the home feed: a card's greeting is spoken through TTS and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class HomeTtsTest {
    @Before
    fun start() {
        BackendSession.start()
        BackendSession.login("13800000031")
    }

    @After
    fun stop() = BackendSession.stop()

    /** BackendSession.waitFor with the clock moving on: the player's thread runs its timed work only as the clock advances. */
    private fun waitWhilePlaying(what: String, done: () -> Boolean) =
        BackendSession.waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    @Test
    fun aSpokenGreetingLeavesTheCardUnmarkedAndCanBeSpokenAgain() {
        val r = BackendSession.retrofit
        val vm = MainViewModel(
            ApiResp.provideCharacterApi(r), StaticByteDanceImpl(), ApiResp.provideMemoryBallApi(r),
            UpdateMgr(ApiResp.provideCommonApi(r), ApiResp.provideStreamApi(r)), ShareImpl(), TTS(ApiResp.provideTTSApi(r)),
            ApiResp.provideDlcApi(r), ChildModeApiImpl(ApiResp.provideUserApi(r)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(r)),
        )
        // The card's play button, as FeedPage calls it: voice, greeting, cid, a user's tap.
        val greeting = "Hello, traveller (${System.nanoTime()})."
        vm.onTts(7L, greeting, 42L, true)
        assertEquals(42L, vm.home.value.ttsCid)
        waitWhilePlaying("the end of the greeting") { vm.home.value.ttsCid == null }
        assertFalse(vm.tts.isPlaying())

        // The card no longer shows the spinner, so a tap plays the greeting again.
        vm.onTts(7L, greeting, 42L, true)
        assertEquals(42L, vm.home.value.ttsCid)
        waitWhilePlaying("the end of the second greeting") { vm.home.value.ttsCid == null }
        assertFalse(vm.tts.isPlaying())

        // Played on its own (no tap), one card's greeting and then the next card's are spoken.
        for (card in listOf(43L, 44L)) {
            vm.onTts(7L, greeting, card, false)
            var spoken = false
            waitWhilePlaying("card $card's greeting") { spoken = spoken || vm.home.value.ttsCid == card; spoken && vm.home.value.ttsCid == null }
        }
    }
}
