package com.elberio.core_app.character.dlc

import androidx.compose.runtime.MutableState
import com.elberio.core_data.data.GenImageItem

/**
 * Encapsulates the sync effect for pager page change and
 * the onResult callback logic for AI generation result.
 */
internal object AvatarResultHandler {
    /** Sync effect: called when pager current page changes. */
    fun syncPageEffect(
        currentPage: Int,
        pageCount: Int,
        onPageChanged: () -> Unit,
        onTrack: (String) -> Unit
    ) {
        // Runs on every page change, even when there is only one page.
        onPageChanged()
        // With zero or one page no swipe is possible, so no page-change event is tracked.
        if (pageCount <= 1) return
        onTrack("AI_AVATAR_POPUP_PAGE_CHANGE")
    }

    /**
     * Result callback: on confirm passes the stored item on, on cancel passes an empty item
     * if [resetOnCancel] is set; the stored result is cleared afterwards.
     */
    fun onResult(
        confirmed: Boolean,
        resetOnCancel: Boolean,
        onConfirm: (GenImageItem) -> Unit,
        resultState: MutableState<GenImageItem?>
    ) {
        if (confirmed) {
            // A confirm with no stored result forwards nothing.
            resultState.value?.let { onConfirm(it) }
        } else if (resetOnCancel) {
            // On a cancel, a default empty item is sent so the receiver can reset.
            onConfirm(GenImageItem())
        }
        // Cleared on every path, so a repeated call cannot forward the same result twice.
        resultState.value = null
    }
}
