/*
 * Provides a SnackbarHostState through composition; reading it where no value was provided throws
 * an IllegalStateException.
 */
package com.elberio.atares.theme.local_provide

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.compositionLocalOf

val LocalSnackbarHostState = compositionLocalOf<SnackbarHostState> {
    noLocalProvidedFor("LocalSnackbarHostState")
}

/**
 * Returns Nothing, so it can serve as the default factory for a local of any type.
 */
fun noLocalProvidedFor(name: String): Nothing {
    error("CompositionLocal $name not present")
}
