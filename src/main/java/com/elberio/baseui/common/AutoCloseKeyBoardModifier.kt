package com.elberio.baseui.common

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController

// Hides the software keyboard when the user taps the modified area.
fun Modifier.autoCloseKeyBoard(): Modifier = composed {
    // Read inside composed so each use site picks up its own keyboard controller.
    val keyboardController = LocalSoftwareKeyboardController.current

    // Keyed on the preceding chain, so the tap detector restarts whenever it changes.
    this.pointerInput(this) {
        detectTapGestures(onTap = {
            keyboardController?.hide()
        })
    }
}
