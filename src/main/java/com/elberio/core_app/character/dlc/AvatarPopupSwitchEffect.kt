/*
 * Each time scrollOffset changes, if it equals the last image index (imagesSize - 1), this fetches
 * more images through searchAPIImage and logs a switch-click tracking event.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

@Composable
fun AvatarPopupSwitchEffect(
    scrollOffset : Int,
    imagesSize : Int,
    searchAPIImage : () -> Unit,
    logProviderTrack: (String) -> Unit,
) {
    LaunchedEffect(scrollOffset) {
        val lastItem = imagesSize - 1
        if (scrollOffset == lastItem) {
            searchAPIImage()
            logProviderTrack("AI_AVATAR_POPUP_SWITCH_CLICK")
        }
    }
}
