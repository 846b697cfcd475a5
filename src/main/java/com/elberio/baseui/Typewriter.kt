package com.elberio.baseui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/**
 * Types text out one character at a time, charDelayMillis apart, then calls onComplete once.
 * typedText is the part already shown: when text starts with it, typing resumes after it.
 */
@Composable
fun Typewriter(
    typedText: String,
    text: String,
    modifier: Modifier = Modifier,
    charDelayMillis: Long = 50,
    onComplete: () -> Unit = {}
) {
    val start = if (text.startsWith(typedText)) typedText.length else 0
    var shown by remember(text) { mutableIntStateOf(start) }
    val latestOnComplete by rememberUpdatedState(onComplete)
    LaunchedEffect(text) {
        while (shown < text.length) {
            delay(charDelayMillis)
            shown++
        }
        latestOnComplete()
    }
    Text(
        text = text.take(shown),
        modifier = modifier,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 16.sp
    )
}
