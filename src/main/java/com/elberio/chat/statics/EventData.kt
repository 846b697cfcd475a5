/*
 * Pairs an event name with optional JSON params for the pending queues in StaticByteDanceImpl.
 */
package com.elberio.chat.statics

import org.json.JSONObject

data class EventData(val event: String, val params: JSONObject?)
