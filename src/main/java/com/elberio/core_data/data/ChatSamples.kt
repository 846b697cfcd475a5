/*
 * Holds a required numeric cid and an optional list of samples.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ChatSamples (
    val cid: Long,
    val samples: List<ExampleConvoItem>? = null)
