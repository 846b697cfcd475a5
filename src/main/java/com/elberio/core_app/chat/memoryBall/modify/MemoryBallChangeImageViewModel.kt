/*
 * Holds the state for picking a new memory-ball cover image. setup seeds the avatar, cid and
 * prompt. The generating and submitting flags, the generated images and the selected image are
 * exposed as read-only StateFlows backed by private mutable ones. confirmSelection first clears
 * that transient state through reset, then broadcasts the chosen image as a MemoryBallChangeCover
 * event on the application-scope event bus, keyed by the event's class name. After that it calls
 * closeActivity and records an analytics click.
 */
package com.elberio.core_app.chat.memoryBall.modify

import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.character.build.AvatarInfo
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.GenImageItem
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class MemoryBallChangeImageViewModel @Inject constructor(
    val api: CommonApi,
    val staticApi: IStatics,
    val memoryBallApi: MemoryBallApi,
) : BaseActivityViewModel() {

    /**
     * Stays 0 until setup assigns it.
     */
    var cid = 0L

    private val mutableAvatarInfo = MutableStateFlow(AvatarInfo())
    val avatarInfo = mutableAvatarInfo.asStateFlow()

    private val mutablePrompt = MutableStateFlow<String>("")
    val prompt = mutablePrompt.asStateFlow()

    private val mutableGenerating = MutableStateFlow(false)
    val generating = mutableGenerating.asStateFlow()

    private val mutableSubmitting = MutableStateFlow(false)
    val submitting = mutableSubmitting.asStateFlow()

    private val mutableGeneratedImages = MutableStateFlow<List<GenImageItem>>(emptyList())
    val generatedImages = mutableGeneratedImages.asStateFlow()

    /**
     * An empty GenImageItem() stands for no selection, and reset writes it back.
     */
    private var mutableSelectedImage = MutableStateFlow<GenImageItem>(GenImageItem())
    val selectedImage = mutableSelectedImage.asStateFlow()

    fun setup(
        avatar: String,
        cid: Long,
        prompt: String
    ) {
        mutableAvatarInfo.value = AvatarInfo(avatar)
        this.cid = cid
        mutablePrompt.value = prompt
    }

    /**
     * Resetting first means the flows already hold their defaults when the event is posted and the
     * screen is asked to close.
     */
    fun confirmSelection(avatar: GenImageItem) {
        reset()
        val cover = MemoryBallChangeCover(avatar)
        // Broadcast the new cover on the application-wide event bus
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(MemoryBallChangeCover::class.java.name, cover, 0L)
        closeActivity()

        // Tracking happens last and tags the click with char_type "memory".
        staticApi.trackEventWithParams(
            "AI_AVATAR_POPUP_CONFIRM_CLICK",
            mapOf(
                "char_type" to "memory"
            )
        )
    }

    /**
     * Only the flags, the image list and the selection are cleared, while avatarInfo, prompt and
     * cid keep what setup gave them.
     */
    fun reset() {
        mutableGenerating.value = false
        mutableSubmitting.value = false
        mutableGeneratedImages.value = emptyList()
        mutableSelectedImage.value = GenImageItem()
    }

}
