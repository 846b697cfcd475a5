package com.elberio.core_app.character.baseui

import androidx.compose.runtime.Composable

/**
 * Composable lambda that emits nothing, for slots that must take content but should show none.
 */
val EmptyContent: @Composable () -> Unit = { }
