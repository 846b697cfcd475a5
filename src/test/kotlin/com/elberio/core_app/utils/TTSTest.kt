package com.elberio.core_app.utils

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendStandIn
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.MixVoiceData
import com.elberio.core_data.data.TTSReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.utils.AppEnv
import com.elberio.utils.cache.AudioDiskCache
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** Speech: TTS fetches a line from the backend stand-in, hands it to the player and keeps it in the audio cache. */
@RunWith(RobolectricTestRunner::class)
class TTSTest {
    private lateinit var retrofit: Retrofit

    @Before
    fun start() {
        AppEnv.context = ApplicationProvider.getApplicationContext<Application>()
        System.setProperty("ata.baseUrl", BackendStandIn.start())
        retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))
    }

    @After
    fun stop() {
        BackendStandIn.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Speaks [text] and waits until the player has finished with it. */
    private fun TTS.say(voice: Long, text: String) {
        var finished = false
        runBlocking { speak(voice, text) { finished = true } }
        assertTrue(isPlaying())
        waitFor("the end of \u201c$text\u201d") { finished }
        assertFalse(isPlaying())
    }

    @Test
    fun aLineIsFetchedAndHandedToThePlayerThroughTheCache() {
        val tts = TTS(ApiResp.provideTTSApi(retrofit))
        val text = "The tide turns at noon (${System.nanoTime()})"
        val key = tts.cacheKey(7L, text)
        assertNull(AudioDiskCache.getCacheStream(key))

        tts.say(7L, text)
        // What the player read of the served speech went into the cache under the line's key (this host has no
        // MP3 decoder, so the player stops reading once it has found the stream's format).
        val served = tts.api.synthesizeSpeech(TTSReq(text, 7L)).execute().body()!!.bytes()
        val cached = AudioDiskCache.getCacheStream(key)!!.use { it.readBytes() }
        assertTrue(cached.isNotEmpty())
        assertArrayEquals(served.copyOf(cached.size), cached)
    }

    @Test
    fun aVoiceMixPreviewIsFetchedAndPlayed() {
        val tts = TTS(ApiResp.provideTTSApi(retrofit))
        var finished = false
        runBlocking { tts.tryVoiceMix(MixVoiceData(pitch = 2, speed = 1.2f), "Try this voice") { finished = true } }
        waitFor("the end of the preview") { finished }
        assertFalse(tts.isPlaying())
        // A second line may be spoken once the preview is over.
        tts.say(3L, "And now the next line (${System.nanoTime()})")
    }
}
