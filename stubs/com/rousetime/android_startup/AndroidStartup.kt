// Stand-in for android-startup's AndroidStartup (io.github.idisfkj:android-startup, not served):
// a startup task the app runs with its context.
package com.rousetime.android_startup

import android.content.Context

abstract class AndroidStartup<T> {
    abstract fun create(context: Context): T?

    /** Whether create runs on the main thread. */
    abstract fun callCreateOnMainThread(): Boolean

    /** Whether the main thread waits for create to finish. */
    abstract fun waitOnMainThread(): Boolean
}
