// Stand-in for android-startup's tasks (io.github.idisfkj:android-startup, not served): a startup the app's
// StartupManager runs with its context, after the startups that dependencies() names.
package com.rousetime.android_startup

import android.content.Context

interface Startup<T> {
    fun create(context: Context): T?

    /** Whether create runs on the main thread. */
    fun callCreateOnMainThread(): Boolean

    /** Whether StartupManager.await() waits for this startup (one created off the main thread). */
    fun waitOnMainThread(): Boolean

    /** The startups (by class) that must finish first; null for none. */
    fun dependencies(): List<Class<out Startup<*>>>?
}

abstract class AndroidStartup<T> : Startup<T> {
    override fun dependencies(): List<Class<out Startup<*>>>? = null
}
