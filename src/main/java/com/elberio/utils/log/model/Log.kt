package com.elberio.utils.log.model

/** One log record with its unique id (the key it is stored under). */
data class Log<T>(val id: String, val content: T)

/** Stored records read back for upload: their keys and the batch to send. */
data class LogBatch<T>(val keys: List<String>, val value: T)
