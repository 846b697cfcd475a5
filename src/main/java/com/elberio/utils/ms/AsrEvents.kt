package com.elberio.utils.ms

/** Text recognised so far, posted while speech recognition runs. */
data class AsrContent(val text: String)

/** Posted when recognition ends: the final text and the recording length in seconds, or the failure. */
data class AsrStoped(val text: String, val duration: Int, val failed: Boolean = false, val error: String = "")
