/*
 * Adds a check that a chat session's type equals the DLC value.
 */
package com.elberio.core_data.data

fun ChatSessionResponse.isDlcSession(): Boolean = chtype == ChType.DLC.value
