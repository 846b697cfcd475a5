/*
 * Plays text-to-speech audio for a voice id, either from a disk cache or streamed from TTSApi, and
 * lets callers pause, resume and stop it. speak and tryVoiceMix share one AudioPlayer and the
 * playing flag: each refuses to start while the flag is set and then sets it. Once it is set,
 * every outcome (request failure, empty body, error code or end of playback) calls stop() and then
 * onComplete(), which clears the flag and releases the player. Requests go through Retrofit's
 * enqueue, and new players are created and started from coroutines on the main dispatcher. Fresh
 * speak responses are wrapped in CacheInOutStream with the cache key, while tryVoiceMix plays the
 * response directly.
 */
package com.elberio.core_app.utils

import androidx.compose.runtime.Stable
import com.elberio.core_data.api.TTSApi
import com.elberio.core_data.data.MixVoiceData
import com.elberio.core_data.data.TTSReq
import com.elberio.core_data.data.TTSVoiceMixReq
import com.elberio.utils.MoshiUtils
import com.elberio.utils.cache.AudioDiskCache
import com.elberio.utils.cache.CacheInOutStream
import com.elberio.utils.log.EasyLog
import com.elberio.utils.player.AudioPlayer
import com.squareup.moshi.JsonAdapter
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Stable
@ViewModelScoped
class TTS(
    val api: TTSApi
) {
    /**
     * Null until playback starts and again after stop(); resume() relies on it to tell a paused
     * session from no session.
     */
    private var player: AudioPlayer? = null

    /**
     * Set as soon as a request starts, not only while audio is audible, so a second speak during
     * the network fetch is ignored.
     */
    private var playing = false

    /**
     * Plain concatenation of the voice id and the text, e.g. voice 3 and "hi" give "3hi".
     */
    fun cacheKey(voice: Long, content: String) =
        "${voice}${content}"

    fun isPlaying() = playing

    fun pause() {
        // Only acts while playing, and keeps the player so resume() can continue it.
        if(playing) {
            player?.pause()
            playing = false
        }
    }

    fun resume() {
        // Needs a retained player, so after stop() or before any playback this does nothing.
        if(!playing && player != null) {
            player?.resume()
            playing = true
        }
    }

    fun stop() {
        // The flag is cleared first and the reference dropped even if release throws; such an
        // error is only logged.
        playing = false
        try {
            player?.release()
        } catch (e: Throwable) {
            EasyLog.log(e, 5)
        }

        player = null
    }

    /**
     * Returns once playback or the request has been scheduled; the end of the session is reported
     * only through onComplete.
     */
    suspend fun speak(voice: Long, content: String, onComplete: ()->Unit = {}) {
        // A call while busy returns without calling onComplete, so the caller is never notified
        // for it.
        if (playing) {
            return
        }
        // Empty text finishes immediately without touching the flag or the player.
        if(content.isEmpty()) {
            onComplete()
            return
        }
        playing = true
        val key = cacheKey(voice, content)
        val cached = AudioDiskCache.getCacheStream(key)
        EasyLog.log("tts= ${voice}, ${content} cached=${cached!=null}")
        if (cached != null) {
            // Any leftover player is released before a new one is created on the main dispatcher.
            GlobalScope.launch(Dispatchers.Main) {
                player?.release()
                player = AudioPlayer()
                player?.play(cached) {
                    stop()
                    onComplete()
                    // The completion lambda gets a success flag; on failure the cached entry is
                    // removed so the next request for this key goes to the network.
                    if (!it) {
                        EasyLog.log("tts error. clear cache.", 6)
                        AudioDiskCache.removeStream(key)
                    }

                }
            }
            return
        }
        // Cache miss: the request is enqueued asynchronously and this function returns at once.
        val call = api.synthesizeSpeech(TTSReq(content, voice))
        call.enqueue(object  : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                EasyLog.log("tts error. $t", 6)
                EasyLog.log(t, 6)
                stop()
                onComplete()
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                if (response.isSuccessful) {
                    val inputStream = response.body()?.byteStream()
                    if (inputStream != null) {

                        // The response stream is wrapped with the same key used for the cache
                        // lookup above.
                        val streamWrapper = CacheInOutStream(key, inputStream)
                        // Like cached playback, the player is used on the main thread.
                        GlobalScope.launch(Dispatchers.Main) {
                            player?.release()
                            player = AudioPlayer()
                            // Unlike the cached branch, the success flag is ignored here.
                            player?.play(streamWrapper) {
                                stop()
                                onComplete()
                            }
                        }
                    } else {
                        stop()
                        onComplete()
                    }
                } else {
                    // A non-successful HTTP response logs its code and message and ends the
                    // session like a failure.
                    EasyLog.log("tts error. ${response.code()} ${response.message()}", 6)
                    stop()
                    onComplete()
                }
            }

        })
    }

    /**
     * Same flow as speak, but without the empty-content check or cache lookup; the mix settings
     * travel as a JSON string.
     */
    suspend fun tryVoiceMix(mixVoice: MixVoiceData, content: String, onComplete: ()->Unit = {}) {
        if (playing) {
            return
        }
        playing = true
        // Moshi serializes MixVoiceData into the JSON string that goes into TTSVoiceMixReq.
        val adapter: JsonAdapter<MixVoiceData> = MoshiUtils.moshi.adapter(MixVoiceData::class.java)
        val json = adapter.toJson(mixVoice)
        val call = api.tryVoiceMix(TTSVoiceMixReq(content, json))
        call.enqueue(object  : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                EasyLog.log("tryVoiceMix error. $t", 6)
                EasyLog.log(t, 6)
                stop()
                onComplete()
            }

            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                if (response.isSuccessful) {
                    val inputStream = response.body()?.byteStream()
                    if (inputStream != null) {

                        // Like speak, the player is used on the main thread.
                        GlobalScope.launch(Dispatchers.Main) {
                            player?.release()
                            player = AudioPlayer()
                            // The response stream is played directly, without CacheInOutStream.
                            player?.play(inputStream) {
                                stop()
                                onComplete()
                            }
                        }
                    } else {
                        stop()
                        onComplete()
                    }
                } else {
                    EasyLog.log("tryVoiceMix error. ${response.code()} ${response.message()}", 6)
                    stop()
                    onComplete()
                }
            }

        })
    }
}
