package com.elberio.core_app.chat

import android.os.Looper
import com.elberio.ata_android.share.ShareImpl
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.startUp.ImStartUp
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.api.FileDownloader
import com.elberio.core_data.data.ChatMsgType
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImMsgData
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** Voice input, voice messages, a regenerated reply and auto-play in a character's chat, through ChatViewModel, against the backend stand-in and IM. */
@RunWith(RobolectricTestRunner::class)
class ChatVoiceAndRepliesTest {
    private var cid = 0L

    @Before
    fun setUp() {
        val retrofit = BackendSession.start()
        BackendSession.login("13800000032")
        val created = runBlocking { ApiResp.provideCharacterApi(retrofit).quickCreate(QuickCreateReq("", "Mira", Gender.WOMAN.value, "Hello.", "A sailor")) }
        cid = (created as HttpResult.Success).data.cid
        ImStartUp(true).create(BackendSession.app)
    }

    @After
    fun tearDown() {
        AtaSetting.isAutoTts = false
        ShadowAudioRecord.clearSource()
        BackendSession.stop()
    }

    /** BackendSession.waitFor with the clock moving on: the players finish only as the clock advances. */
    private fun waitWhilePlaying(what: String, done: () -> Boolean) =
        BackendSession.waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Opens the chat as ChatActivity does and waits for the greeting. */
    private fun openChat(): ChatViewModel {
        val r = BackendSession.retrofit
        return ChatViewModel(
            ApiResp.provideChatApi(r), TTS(ApiResp.provideTTSApi(r)), ApiResp.provideCommonApi(r), ApiResp.provideCharacterApi(r),
            StaticModule().provideStatics(), ShareImpl(), FileDownloader(ApiResp.provideStreamApi(r)), ApiResp.provideDlcApi(r),
            ApiResp.provideMemoryBallApi(r),
        ).apply {
            setup(null, "", cid, false)
            BackendSession.waitFor("the greeting") { messagesFlow.value.any { it.content == "Hello." } }
        }
    }

    private fun reply(text: String) = "You said \u201c$text\u201d. Mira wants to hear more."

    /** Sends [text] and returns the user's message and the reply. */
    private fun ChatViewModel.say(text: String): Pair<ImMsgData, ImMsgData> {
        sendMsg(text, ChatMsgType.text) {}
        BackendSession.waitFor("the reply") { messagesFlow.value.firstOrNull()?.content == reply(text) }
        return messagesFlow.value[1] to messagesFlow.value[0]
    }

    @Test
    fun aRecordingIsSentAsTheRecognisedTextAndAnswered() {
        // A second of 16 kHz 16-bit mono sound in the microphone, then silence.
        var left = 16_000
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(data: ShortArray, offset: Int, size: Int, blocking: Boolean) = minOf(size, left).also { left -= it }
        })
        val chat = openChat()

        chat.onASRStart()
        BackendSession.waitFor("the recording") { File(ChatViewModel.tempAudioPath).length() == 32_000L }
        chat.onASRStop(false)
        // The recogniser stand-in makes its text from the recording; the chat sends it as voice input.
        val text = "[16000 samples of speech]"
        BackendSession.waitFor("the reply") { chat.messagesFlow.value.firstOrNull()?.content == reply(text) }
        val mine = chat.messagesFlow.value[1]
        assertEquals(text, mine.content)
        assertTrue(mine.isOwnMessage())
        assertEquals(text, chat.asrTextFlow.value)
    }

    @Test
    fun theOwnVoiceMessagePlaysFromItsCopyOrFetchedAndItsMarkClearsAtTheEnd() {
        val chat = openChat()
        File(ChatViewModel.tempAudioPath).writeBytes(ByteArray(3_200) { it.toByte() })
        runBlocking { chat.uploadAsrAudio("", 1) }
        BackendSession.waitFor("the voice message") { chat.messagesFlow.value.any { it.isAudio() } }
        val voice = chat.messagesFlow.value.first { it.isAudio() }
        val copy = File(AppEnv.dirs.audioDir, File(voice.src).name)
        val source = DataSource.toDataSource(copy.absolutePath)
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(1_000, 0))

        // The play icon under the message; then again without the local copy, which is fetched first.
        for (fetched in listOf(false, true)) {
            if (fetched) assertTrue(copy.delete())
            chat.onAudio(voice)
            assertEquals(voice.mid, chat.playingMsgIdFlow.value)
            BackendSession.waitFor("the player") { chat.audioPlayer?.mediaPlayer?.let { shadowOf(it).state } == ShadowMediaPlayer.State.STARTED }
            assertEquals(source, shadowOf(chat.audioPlayer!!.mediaPlayer).dataSource)
            waitWhilePlaying("the end of the message") { chat.playingMsgIdFlow.value == null }
        }
        assertTrue(copy.exists())
    }

    @Test
    fun sayingItMoreReplacesTheReplyAndASwipeBringsTheFirstBack() {
        val chat = openChat()
        val first = chat.say("Where do you sail?").second
        val before = chat.messagesFlow.value.map { it.mid }
        val other = openChat()

        // "Say it more" with a prompt (SayMoreDialog): the new reply takes the old one's place, in IM too.
        chat.reSay("Say it in more detail", false)
        BackendSession.waitFor("the new reply") { chat.messagesFlow.value[0].mid != first.mid }
        val second = chat.messagesFlow.value[0]
        assertEquals("[Say it in more detail] ${reply("Where do you sail?")}", second.content)
        assertEquals(listOf(second.mid) + before.drop(1), chat.messagesFlow.value.map { it.mid })
        BackendSession.waitFor("the change in the other chat") { other.messagesFlow.value[0].mid == second.mid }
        assertEquals(listOf(second.mid) + before.drop(1), openChat().messagesFlow.value.map { it.mid })

        // Swiping back to the first reply (ChatItem's arrow) changes the message in IM again.
        chat.changeMsg(second, first)
        assertEquals(before, chat.messagesFlow.value.map { it.mid })
        BackendSession.waitFor("the swipe in the other chat") { other.messagesFlow.value[0].mid == first.mid }
        assertEquals(before, other.messagesFlow.value.map { it.mid })
    }

    @Test
    fun withAutoPlayTheNewestReplyIsSpokenOnOpeningOnArrivalAndOnATap() {
        AtaSetting.isAutoTts = true
        val chat = openChat()
        assertEquals(chat.messagesFlow.value[0].mid, chat.playingMsgIdFlow.value)
        waitWhilePlaying("the end of the greeting") { chat.playingMsgIdFlow.value == null }

        val (_, answer) = chat.say("Where do you sail?")
        assertEquals(answer.mid, chat.playingMsgIdFlow.value)
        waitWhilePlaying("the end of the reply") { chat.playingMsgIdFlow.value == null }

        // A tap on the reply speaks it again: the stand-in's replies have a duration.
        chat.onMsgClick(answer)
        assertEquals(answer.mid, chat.playingMsgIdFlow.value)
        waitWhilePlaying("the end of the reply, again") { chat.playingMsgIdFlow.value == null }
    }
}
