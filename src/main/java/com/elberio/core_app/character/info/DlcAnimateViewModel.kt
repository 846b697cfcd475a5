/*
 * Plays a scripted user/bot dialogue one line at a time, from either a story opener in DlcInfo or
 * a memory ball's saved messages. An init call fills a queue of DlcAnimateItem and shows the first
 * line. The UI observes currentItemFlow, and each onClickNext either completes the current line's
 * text animation or takes the next line from the queue, speaking bot lines through TTS when a
 * voice id is known. When the queue runs out, or on skip, the stored onFinished callback runs.
 * Click actions are reported to IStatics under an event name chosen by which kind of opener is
 * loaded.
 */
package com.elberio.core_app.character.info

import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.im.ImMsgSentter
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseViewModel
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.MemoryBallInfo
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class DlcAnimateViewModel @Inject constructor(
    val tts: TTS,
    private val staticApi: IStatics,
) : BaseViewModel() {

    //  故事开场
    var dlcInfo: DlcInfo? = null
        private set
    //  记忆球
    var memoryBallInfo: MemoryBallInfo? = null
        private set
    private var voiceIdOverride: Long? = null

    private var ready = true
    var characterName = ""
        private set
    var dlcTitle = ""
        private set

    /**
     * The line on screen. It is null before the first line is taken and after the queue is
     * exhausted.
     */
    private val currentItemState = MutableStateFlow<DlcAnimateItem?>(null)
    val currentItemFlow = currentItemState

    //  人和bot的对话列表内容（包括故事开场和记忆球部分）
    private val animateItems = mutableListOf<DlcAnimateItem>()

    //  对话播放完成后的回调
    private var onFinished: () -> Unit = {}

    private val nextEnabledState = MutableStateFlow(true)
    val nextEnabledFlow = nextEnabledState.asStateFlow()

    /**
     * Set true when a TTS speak call starts, and back to false by the lambda passed to speak or
     * when onClickAudio stops playback.
     */
    private val audioPlayingState = MutableStateFlow(false)
    val audioPlayingFlow = audioPlayingState.asStateFlow()

    val isReady: Boolean get() = ready
    /**
     * A voice id passed to initMemoryBallInfo takes precedence over the story opener's voice. Null
     * means no speech at all.
     */
    val voiceId: Long? get() = voiceIdOverride ?: dlcInfo?.voice

    /**
     * Evaluated on first use and then fixed, so the event name depends on whether memoryBallInfo
     * was set at that moment.
     */
    private val openerEvent by lazy {
        if (memoryBallInfo == null) {
            "STORY_OPENER_CLICK"
        } else {
            "MEMORY_OPENER_CLICK"
        }
    }

    //  故事开场初始化
    fun initDlcInfo(dlcInfo: DlcInfo, onFinished: () -> Unit) {
        EasyLog.log("initDlcInfo new=$dlcInfo  this.dlc=${this.dlcInfo}")
        // A second call while a story opener is loaded is ignored, keeping the existing queue and
        // callback. finishDlc clears dlcInfo, so a later call is accepted again.
        if (this.dlcInfo != null) return
        this.dlcInfo = dlcInfo
        this.onFinished = onFinished
        // Each guide step may add a user line and then a bot line. Empty strings are dropped, so a
        // step with only bot text yields one Bot item.
        dlcInfo.guide?.forEach {
            if (it.user.isNotEmpty())
                animateItems += DlcAnimateItem(type = DlcAnimateItemType.User, text = it.user)
            if (it.bot.isNotEmpty())
                animateItems += DlcAnimateItem(type = DlcAnimateItemType.Bot, text = it.bot)
        }
        // With no unfinished line showing, this puts the first queued line on screen, and an empty
        // queue finishes immediately.
        onClickNext(forwardEvent = false)
        staticApi.trackEvent("STORY_OPENER_SHOW")
    }

    //  记忆球初始化
    fun initMemoryBallInfo(characterName:String, dlcTitle:String, memoryBallInfo: MemoryBallInfo?, onFinished:() -> Unit, voiceId: Long?) {
        EasyLog.log("initMemoryBallInfo new=$memoryBallInfo")
        // The latest caller's onFinished is kept: a recreated activity finishes itself, not the old one.
        this.onFinished = onFinished
        // The same id, including null followed by null, leaves the rest of the state untouched.
        if (this.memoryBallInfo?.id == memoryBallInfo?.id) return
        this.characterName = characterName
        this.dlcTitle = dlcTitle
        this.memoryBallInfo = memoryBallInfo
        this.ready = true
        this.voiceIdOverride = voiceId
        // Drops lines left over from a previous memory ball before the new messages are queued.
        animateItems.clear()
        // Only messages whose sentter matches User or AI and whose content is non-null become
        // items; all others are skipped.
        memoryBallInfo?.content?.filterNotNull()?.forEach {
            when {
                it.sentter == ImMsgSentter.User.value -> it.content?.let { animateItems += DlcAnimateItem(type = DlcAnimateItemType.User, text = it) }
                it.sentter == ImMsgSentter.AI.value -> it.content?.let { animateItems += DlcAnimateItem(type = DlcAnimateItemType.Bot, text = it) }
                else -> {}
            }
        }
        EasyLog.log("initMemoryBallInfo animateItems=$animateItems")
        onClickNext(forwardEvent = false)
        staticApi.trackEvent("MEMORY_OPENER_SHOW")
    }

    fun markItemFinished(item: DlcAnimateItem) {
        // Matching is by text, so a late call for a different line has no effect, but two lines
        // with identical text count as the same line.
        if (currentItemFlow.value?.text == item.text) {
            currentItemState.value = currentItemState.value?.copy(textAnimateFinished = true)
        }
    }

    //  点击语音按钮
    fun onClickAudio(item: DlcAnimateItem) {
        // Acts as a toggle: a tap while speech is playing stops it, and otherwise the item's text
        // is spoken. With no voice id nothing happens.
        viewModelScope.launch(Dispatchers.Default) {
            val voice = voiceId
            EasyLog.log("onClickAudio tts voice=$voice content=${item.text}, playing=${tts.isPlaying()}")
            if (voice != null) {
                if (tts.isPlaying()) {
                    withContext(Dispatchers.Main) {
                        audioPlayingState.value = false
                        tts.stop()
                    }
                }else{
                    audioPlayingState.value = true
                    tts.speak(voice, item.text) {
                        audioPlayingState.value = false
                    }
                }
            }

        }
    }

    fun onClickBack() {
        staticApi.trackEventWithParams(openerEvent, mapOf("action" to "back"))
    }

    //  点击下一步
    fun onClickNext(forwardEvent: Boolean = true) {
        val curItem = currentItemFlow.value
        // A tap on a line that is still animating only completes its text, so each line takes two
        // taps. For example, with queue [User A, Bot B] and A showing, the taps finish A, show B,
        // finish B, then end the dialogue.
        if (curItem != null && !curItem.textAnimateFinished) {
            currentItemState.value = currentItemState.value?.copy(textAnimateFinished = true)
            if (forwardEvent)
                staticApi.trackEventWithParams(openerEvent, mapOf("action" to "forward"))
            return
        }
        // Cuts any speech from the previous line before the next one is shown.
        tts.stop()
        val next = animateItems.removeFirstOrNull()
        EasyLog.log("onClickNext curItem=$next")
        currentItemState.value = next
        // Null means the queue is empty, so onFinished runs and a finish event is sent.
        if (next == null) {
            finishDlc()
            staticApi.trackEventWithParams(openerEvent, mapOf("action" to "finish"))
        }else {
            // Only bot lines are spoken automatically; user lines stay silent.
            if (next.type == DlcAnimateItemType.Bot) {  //  播bot的统一播语音
                viewModelScope.launch(Dispatchers.Default) {
                    val voice = voiceId
                    EasyLog.log("onClickNext tts voice=$voice content=${next.text}")
                    if (voice != null) {
                        audioPlayingState.value = true
                        tts.speak(voice, next.text) {
                            audioPlayingState.value = false
                        }
                    }
                }
            }
            staticApi.trackEventWithParams(openerEvent, mapOf("action" to "next"))
        }
    }

    //  点击跳过
    fun onClickSkip() {
        // Ends the dialogue straight away, however many lines remain.
        finishDlc()
        staticApi.trackEventWithParams(openerEvent, mapOf("action" to "skip"))
    }

    override fun onCleared() {
        // Stops speech so it does not continue after the view model is discarded.
        tts.stop()
        super.onCleared()
    }

    private fun finishDlc() {
        // Clearing dlcInfo lets initDlcInfo accept a new opener. onFinished is whichever callback
        // the latest init call stored.
        dlcInfo = null
        onFinished()
    }
}
