// Stand-in for the app's wrapper over Tencent Mars xlog (native marsxlog, not served): appends
// plain text lines to ata.xlog in AppEnv.dirs.logDir instead of encrypted xlog files.
package com.elberio.utils.log.xlog

import com.elberio.utils.AppEnv
import java.io.File
import java.io.Writer

object EncryptXlog {
    private var writer: Writer? = null

    /** Dropped while the app context is not set yet. */
    @Synchronized
    fun d(level: Int, tag: String, msg: String) {
        val out = writer ?: runCatching { java.io.FileWriter(File(File(AppEnv.dirs.logDir).apply { mkdirs() }, "ata.xlog"), true).buffered().also { writer = it } }
            .getOrNull() ?: return
        out.write("${System.currentTimeMillis()} $level/$tag: $msg\n")
    }

    @Synchronized
    fun flush() {
        writer?.flush()
    }

    @Synchronized
    fun close() {
        writer?.close()
        writer = null
    }
}
