/*
 * Holds internal storage paths. The files and cache roots are read at construction, while the log,
 * audio, audio cache and temp subfolders are created on first access.
 */
package com.elberio.utils

import java.io.File

/** App directories (absolute paths), created on first use. */
class DirsEnv {
    val dataDir: String = AppEnv.context.filesDir.absolutePath
    val cacheDir: String = AppEnv.context.cacheDir.absolutePath
    val logDir: String by lazy { dir(dataDir, "log") }
    val audioDir: String by lazy { dir(dataDir, "audio") }
    val audioCacheDir: String by lazy { dir(cacheDir, "audio") }
    val tempDir: String by lazy { dir(cacheDir, "temp") }

    private fun dir(parent: String, name: String): String = File(parent, name).apply { mkdirs() }.absolutePath
}
