/*
 * Exercises a character's chat through ChatViewModel and the memory-ball view models, against the
 * backend started by BackendSession and against IM. setUp logs in and creates a character whose
 * greeting is "Hello.". It then starts IM before any chat opens, and every test opens the chat as
 * ChatActivity would and waits for that greeting. Whenever a view model starts another screen, the
 * test reads the started intent and builds the next view model from its extras, as that screen
 * would. This way one memory ball passes through the chat, its cover, the title picker, the feed
 * and the detail in turn. Voice input feeds PCM through ShadowAudioRecord, and playback is checked
 * through ShadowMediaPlayer with the main looper advanced by hand.
 */
package com.elberio.core_app.chat

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elberio.ata_android.share.ShareImpl
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.chat.memoryBall.MemoryBallCoverViewModel
import com.elberio.core_app.chat.memoryBall.MemoryBallFeedViewModel
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailViewModel
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleViewModel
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
import com.norvonor.httplib.im.ChatType
import com.norvonor.httplib.im.ImMsgData
import kotlinx.coroutines.runBlocking
import me.reezy.cosmo.router.Router
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import retrofit2.Retrofit
import java.io.File
import java.io.InputStream
import java.time.Duration

/** A character's chat, its memory balls, voice input and messages, a regenerated reply and its versions on the chat screen, and auto-play, through their view models, against the backend stand-in and IM. */
@RunWith(RobolectricTestRunner::class)
class ChatViewModelTest {
    /**
     * A compose rule with its own host. Only the version-mark test gives it content, by setting
     * ChatScreen.
     */
    @get:Rule
    val compose = createComposeRule()

    private lateinit var app: Application
    private lateinit var retrofit: Retrofit
    private val statics = StaticModule().provideStatics()
    /**
     * Set in setUp from quickCreate. Every chat a test opens is this character's.
     */
    private var cid = 0L

    @Before
    fun setUp() {
        retrofit = BackendSession.start()
        app = BackendSession.app
        Router.i("com.elberio.route", arrayOf("core-app"))
        // Logged in as LoginPhoneViewModel does it; its LoginSuccess then runs ImStartUp.
        BackendSession.login("13800000002")
        // The character is created after login, so this user owns it, and before ImStartUp runs.
        runBlocking {
            val created = ApiResp.provideCharacterApi(retrofit).quickCreate(QuickCreateReq("", "Mira", Gender.WOMAN.value, "Hello.", "A sailor"))
            cid = (created as HttpResult.Success).data.cid
        }
        ImStartUp(true).create(app)
        // Runs the main-looper work that ImStartUp posted, so that IM is running before any test
        // opens a chat.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        // AtaSetting keeps its store from test to test. Auto-play is switched off again so it does
        // not carry into the next test.
        AtaSetting.isAutoTts = false
        // Removes the microphone source, so a later test records nothing from this one's PCM.
        ShadowAudioRecord.clearSource()
        BackendSession.stop()
    }

    /**
     * Each call builds a fresh view model on the same Retrofit and login. Two of them behave like
     * two chat screens open on one session.
     */
    private fun newChat() = ChatViewModel(
        ApiResp.provideChatApi(retrofit), TTS(ApiResp.provideTTSApi(retrofit)), ApiResp.provideCommonApi(retrofit),
        ApiResp.provideCharacterApi(retrofit), statics, ShareImpl(), FileDownloader(ApiResp.provideStreamApi(retrofit)),
        ApiResp.provideDlcApi(retrofit), ApiResp.provideMemoryBallApi(retrofit),
    )

    /** Opens the chat as ChatActivity does and waits for the history (the greeting). */
    private fun openChat(): ChatViewModel = newChat().apply {
        setup(null, "", cid, false)
        BackendSession.waitFor("the greeting") { messagesFlow.value.any { it.content == "Hello." } }
    }

    /**
     * The answer the backend is expected to give. The quotes are the typographic left and right
     * double quotation marks, so the text must match exactly, e.g. "You said “Hi”. Mira wants to
     * hear more."
     */
    private fun reply(text: String) = "You said \u201c$text\u201d. Mira wants to hear more."

    /**
     * messagesFlow is newest first. Once the reply sits at index 0, index 1 is the message just
     * sent, so the pair is (sent, reply). The empty callback ignores the send's outcome.
     */
    private fun ChatViewModel.say(text: String): Pair<ImMsgData, ImMsgData> {
        sendMsg(text, ChatMsgType.text) {}
        BackendSession.waitFor("the reply") { messagesFlow.value.firstOrNull()?.content == reply(text) }
        return messagesFlow.value[1] to messagesFlow.value[0]
    }

    /** The next screen that the app's router started. */
    private fun started(): Intent {
        // Idles the main looper so a start posted by the router has happened before the intent is
        // read. nextStartedActivity also removes it, so the next call sees the next screen.
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun aTextMessageIsAnsweredThroughImAndResetClearsTheSession() {
        val chat = openChat()
        // A plain chat's IM uid is "c" followed by the character id, e.g. "c5" for character 5.
        assertEquals("c$cid", chat.imUid)

        val (mine, answer) = chat.say("Where do you sail?")
        assertEquals("Where do you sail?", mine.content)
        assertTrue(mine.isOwnMessage())
        assertFalse(answer.isOwnMessage())
        // After an answer, the newest reply becomes the selected message.
        assertEquals(answer.mid, chat.selectedMsgFlow.value)

        chat.onReset()
        // onReset empties the list at once. The session is rebuilt afterwards, which is why the
        // waits below follow.
        assertTrue(chat.messagesFlow.value.isEmpty())
        BackendSession.waitFor("the reset") { !chat.resettingFlow.value }
        BackendSession.waitFor("the new greeting") { chat.messagesFlow.value.isNotEmpty() }
        assertEquals(listOf("Hello."), chat.messagesFlow.value.map { it.content })
        // The session's history in IM holds only the new greeting too.
        assertEquals(listOf("Hello."), openChat().messagesFlow.value.map { it.content })
    }

    @Test
    fun aMemoryBallOfTwoMessagesIsRetitledFoundInTheFeedAndItsDetailLoads() {
        val chat = openChat()
        val (mine, answer) = chat.say("Tell me about the storm")

        // The menu's "create memory", then the first and the last message, then confirm.
        chat.onCreateMemoryBall(app, null)
        BackendSession.waitFor("message selection") { chat.memoryBallInfoFlow.value.state == MemoryBallUIState.SELECT_BEGIN }
        // The first tap sets the first message of the range, and the second below sets its last.
        // selectCount is 2 because the range holds just the sent message and its reply.
        chat.onMemoryBallSelect(app, mine)
        BackendSession.waitFor("the first message") { chat.memoryBallInfoFlow.value.beginItem == mine }
        chat.onMemoryBallSelect(app, answer)
        assertEquals(2, chat.memoryBallInfoFlow.value.selectCount)
        chat.onMemoryBallSelectDone(app)
        // peekNextStartedActivity leaves the intent in place, so started() below can still take
        // it.
        BackendSession.waitFor("the cover screen") { shadowOf(app).peekNextStartedActivity() != null }

        val c = started()
        val cover = MemoryBallCoverViewModel(ApiResp.provideMemoryBallApi(retrofit), statics)
        // Each extra falls back to a default when it is missing. enable_public defaults to true
        // and the numbers default to 0.
        cover.initWithCover(
            c.getLongExtra("memory_ball_id", 0L), c.getStringExtra("character_avatar").orEmpty(), c.getStringExtra("character_avatarFn").orEmpty(),
            c.getStringExtra("cover_url").orEmpty(), c.getStringExtra("title").orEmpty(), c.getStringExtra("title_msg_id").orEmpty(),
            c.getLongExtra("cid", 0L), c.getStringExtra("prompt").orEmpty(), c.getIntExtra("scope", 0), c.getBooleanExtra("enable_public", true),
        )
        // Before any choice, the cover's title is the reply's text.
        assertEquals(answer.content, cover.uiData.value.title)

        // The cover's title picker offers the two messages; the user's own one becomes the title.
        cover.openTitleSelector(app)
        val t = started()
        val titles = MemoryBallSelectTitleViewModel(ApiResp.provideMemoryBallApi(retrofit), statics)
        titles.initialize(t.getLongExtra("memory_ball_id", 0L), t.getStringExtra("title_msg_id").orEmpty(), t.getStringExtra("title").orEmpty())
        BackendSession.waitFor("the chosen messages") { titles.uiData.value.msgs.isNotEmpty() }
        // The picker lists the reply before the sent message, so msgs[1], picked below, is the
        // user's own message.
        assertEquals(listOf(answer.mid, mine.mid), titles.uiData.value.msgs.map { it.mid })
        titles.selectMessageItem(titles.uiData.value.msgs[1])
        titles.onMemoryBallSelectDone()
        // The picker's done action is all it takes to change the cover's title, with no call made
        // on the cover itself.
        BackendSession.waitFor("the new title") { cover.uiData.value.title == mine.content }

        cover.save()
        BackendSession.waitFor("the saved ball") { cover.getCloseSignalLiveData().value == true }
        // Saving the ball also takes the chat out of selection mode.
        BackendSession.waitFor("the chat to leave selection") { chat.memoryBallInfoFlow.value.state == MemoryBallUIState.NONE }

        chat.openMemoryFeed(app)
        val f = started()
        val feed = MemoryBallFeedViewModel(ApiResp.provideMemoryBallApi(retrofit), statics)
        feed.openFeed(f.getLongExtra("cid", 0L), f.getStringExtra("character_name").orEmpty(), f.getStringExtra("dlc_title").orEmpty(),
            null, f.getBooleanExtra("character_is_mine", false), f.getStringExtra("character_avatar").orEmpty())
        BackendSession.waitFor("the feed") { feed.feedFlow.value.isNotEmpty() }
        // Only one ball was saved, so single() fails on anything other than exactly one in the
        // feed.
        val ball = feed.feedFlow.value.single()
        assertEquals(mine.content, ball.title)

        feed.enter(app, ball)
        val d = started()
        val detail = MemoryBallDetailViewModel(ApiResp.provideMemoryBallApi(retrofit), ApiResp.provideCharacterApi(retrofit), statics)
        detail.bind(d.getLongExtra("id", 0L), d.getLongExtra("cid", 0L), d.getStringExtra("character_name").orEmpty(),
            d.getStringExtra("character_avatar").orEmpty(), d.getStringExtra("dlc_title").orEmpty(), null, d.getBooleanExtra("character_is_mine", false))
        BackendSession.waitFor("the detail") { detail.memoryBallInfoFlow.value != null }
        val info = detail.memoryBallInfoFlow.value!!
        assertEquals(ball.id, info.id)
        assertEquals(mine.content, info.title)
        // The detail shows the content oldest first, the sent message before the reply, which is
        // the reverse of the picker's order.
        assertEquals(listOf(mine.content, answer.content), info.content?.map { it.content })
    }

    @Test
    fun aRecordingIsUploadedAndSentAsAVoiceMessageThatIsAnsweredAndPlaysFromItsCopyOrFetched() {
        // A second of 16 kHz 16-bit mono sound, played into the microphone.
        val pcm = ByteArray(32_000) { (it * 7).toByte() }
        ShadowAudioRecord.setSource(PcmSource(pcm.inputStream()))
        val chat = openChat()

        chat.onASRStart()
        // Waits until every byte of the PCM has been written to the recording file.
        BackendSession.waitFor("the recording") { File(ChatViewModel.tempAudioPath).length() == pcm.size.toLong() }
        // Keeps the recording open for at least a second of wall time, which the duration check
        // below relies on.
        Thread.sleep(1_000)
        chat.onASRStop(false)
        // The recogniser stand-in makes its text from the recording; the recording goes up and is sent with it, and it is answered.
        val text = "[16000 samples of speech]"
        // The expected text names 16,000 samples, which is the 32,000 bytes divided by two. It is
        // checked both as the recognised text and as the voice message's content.
        BackendSession.waitFor("the voice message's reply") { chat.messagesFlow.value.firstOrNull()?.content == reply(text) }
        assertEquals(text, chat.asrTextFlow.value)
        val voice = chat.messagesFlow.value[1]
        assertEquals(text, voice.content)
        assertTrue(voice.isOwnMessage())
        assertEquals(ChatType.Audio.value, voice.ctype)
        assertTrue(voice.duration!! >= 1)
        // Downloads the file at the message's src URL. It must equal the recorded bytes, so the
        // upload kept the raw PCM.
        val uploaded = OkHttpClient().newCall(Request.Builder().url(voice.src).build()).execute().body!!.bytes()
        assertArrayEquals(pcm, uploaded)
        // The local copy lives in audioDir under the last path segment of the message's URL.
        val copy = File(AppEnv.dirs.audioDir, File(voice.src).name)
        assertArrayEquals(pcm, copy.readBytes())
        val source = DataSource.toDataSource(copy.absolutePath)
        // ShadowMediaPlayer can play a source only if media info is registered for it. Here that
        // is 1,000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(source, ShadowMediaPlayer.MediaInfo(1_000, 0))

        // The play icon under the message; then again without the local copy, which is fetched first.
        for (fetched in listOf(false, true)) {
            // The second pass deletes the local copy, so onAudio must fetch it again before
            // playing. The exists check after the loop confirms it was written back to the same
            // path.
            if (fetched) assertTrue(copy.delete())
            chat.onAudio(voice)
            assertEquals(voice.mid, chat.playingMsgIdFlow.value)
            BackendSession.waitFor("the player") { chat.audioPlayer?.mediaPlayer?.let { shadowOf(it).state } == ShadowMediaPlayer.State.STARTED }
            // In both passes the player must be given the same local path, never the remote URL.
            assertEquals(source, shadowOf(chat.audioPlayer!!.mediaPlayer).dataSource)
            waitWhilePlaying("the end of the message") { chat.playingMsgIdFlow.value == null }
        }
        assertTrue(copy.exists())
    }

    /** The chat screen's frames move only as its clock is advanced (its animations never settle). */
    private fun frames() = repeat(10) { compose.mainClock.advanceTimeBy(100); shadowOf(Looper.getMainLooper()).idle() }

    /** The "n/m" marks of reply versions on the chat screen. */
    private fun versionMarks(): List<String> {
        // With autoAdvance off, this moves frame time ten steps of 100 ms, one second in all,
        // idling the looper after each step.
        frames()
        // Keeps nodes that have any text made wholly of digits, a slash and digits, such as "2/2",
        // and returns all their texts.
        return compose.onAllNodes(SemanticsMatcher("a version mark") { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { Regex("\\d+/\\d+").matches(it.text) }
        }).fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
    }

    @Test
    fun onlyASaidAgainReplyHasVersionsAndItsArrowBringsTheFirstBack() {
        val chat = openChat()
        // Automatic clock advance is turned off before setContent, because the screen's animations
        // never settle. Frames move only through frames().
        compose.mainClock.autoAdvance = false
        compose.setContent { ChatScreen(viewModel = chat) }
        // Two plain exchanges: each reply answers a message of its own and has one version.
        chat.say("What do you see tonight?")
        assertEquals(emptyList<String>(), versionMarks())
        val first = chat.say("Where do you sail?").second
        assertEquals(emptyList<String>(), versionMarks())
        val before = chat.messagesFlow.value.map { it.mid }
        // A second view model on the same session, used to watch changes arrive through IM.
        val other = openChat()

        // "Say it more" with a prompt (SayMoreDialog): the new reply takes the old one's place, in IM too.
        chat.reSay("Say it in more detail", false)
        BackendSession.waitFor("the new reply") { chat.messagesFlow.value[0].mid != first.mid }
        val second = chat.messagesFlow.value[0]
        assertEquals("[Say it in more detail] ${reply("Where do you sail?")}", second.content)
        // The new reply takes index 0, and every other message id stays as it was.
        assertEquals(listOf(second.mid) + before.drop(1), chat.messagesFlow.value.map { it.mid })
        BackendSession.waitFor("the change in the other chat") { other.messagesFlow.value[0].mid == second.mid }
        // A third chat, opened only now, reads the changed history from IM.
        assertEquals(listOf(second.mid) + before.drop(1), openChat().messagesFlow.value.map { it.mid })
        // "2/2" marks the second of two versions, and it appears only on the reply that was said
        // again.
        assertEquals(listOf("2/2"), versionMarks())

        // The arrow back swipes to the first reply and changes the message in IM again.
        compose.onNodeWithText("\u2039").performClick()
        assertEquals(listOf("1/2"), versionMarks())
        // Going back restores the first reply's id at index 0, so the whole list matches its
        // earlier state again.
        assertEquals(before, chat.messagesFlow.value.map { it.mid })
        BackendSession.waitFor("the swipe in the other chat") { other.messagesFlow.value[0].mid == first.mid }
        assertEquals(before, other.messagesFlow.value.map { it.mid })
    }

    @Test
    fun withAutoPlayTheNewestReplyIsSpokenOnOpeningOnArrivalAndOnATap() {
        // Auto-play is set before openChat, so the greeting is spoken as the chat opens.
        AtaSetting.isAutoTts = true
        val chat = openChat()
        // On opening, the newest message, the greeting at index 0, is the one played.
        assertEquals(chat.messagesFlow.value[0].mid, chat.playingMsgIdFlow.value)
        waitWhilePlaying("the end of the greeting") { chat.playingMsgIdFlow.value == null }

        val (_, answer) = chat.say("Where do you sail?")
        // An arriving reply starts playing without any tap.
        assertEquals(answer.mid, chat.playingMsgIdFlow.value)
        waitWhilePlaying("the end of the reply") { chat.playingMsgIdFlow.value == null }

        // A tap on the reply speaks it again: the stand-in's replies have a duration.
        chat.onMsgClick(answer)
        assertEquals(answer.mid, chat.playingMsgIdFlow.value)
        waitWhilePlaying("the end of the reply, again") { chat.playingMsgIdFlow.value == null }
    }

    /** BackendSession.waitFor with the clock moving on: the players finish only as the clock advances. */
    private fun waitWhilePlaying(what: String, done: () -> Boolean) =
        BackendSession.waitFor(what) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Plays [data] as 16-bit little-endian samples, then silence. */
    private class PcmSource(private val data: InputStream) : ShadowAudioRecord.AudioRecordSource {
        /**
         * Reads up to sizeInShorts × 2 bytes and returns how many whole samples it filled. Once
         * the stream is exhausted, readNBytes gives an empty array and the method returns 0. An
         * odd trailing byte is dropped.
         */
        override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
            val bytes = data.readNBytes(sizeInShorts * 2)
            for (i in 0 until bytes.size / 2) {
                // Little-endian: the low byte is masked to 0–255, and the high byte keeps its sign
                // through shl 8. Bytes 0x34, 0x12 give 0x1234, and 0x00, 0xFF give −256.
                audioData[offsetInShorts + i] = ((bytes[2 * i].toInt() and 0xff) or (bytes[2 * i + 1].toInt() shl 8)).toShort()
            }
            return bytes.size / 2
        }
    }
}
