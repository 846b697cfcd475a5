/*
 * Base activity that lays content out edge to edge with a fixed status bar color and keeps text
 * size from following the system font scale. It also offers a way to turn off transition
 * animations.
 */
package com.elberio.baseui.base

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle

import androidx.activity.ComponentActivity
import androidx.core.view.WindowCompat

import com.elberio.utils.log.EasyLog

open class BaseActivity : ComponentActivity() {

    private fun configureStatusBar() {
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = 0xffffffff.toInt()
    }

    fun disableTransitionAnimation() {
        // From Android 14 the override is set for both the open (0) and close (1) transition types
        // with no animations; older versions use the deprecated pending-transition call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(0, 0, 0)      // Android 14+
            overrideActivityTransition(1, 0, 0)
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
        configureStatusBar()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configureStatusBar()
    }

    override fun getResources(): Resources {
        //强制字体大小不跟随系统大小改变
        val resources = createConfigurationContext(super.getResources().configuration).resources
        resources.configuration.fontScale = 1.0f
        resources.displayMetrics.scaledDensity = resources.displayMetrics.density *
                resources.configuration.fontScale
        return resources
    }

    override fun finish() {
        // The exception is never thrown; it carries the stack trace of the caller of finish into
        // the log.
        EasyLog.log(Exception("log $this"))
        super.finish()
    }
}
