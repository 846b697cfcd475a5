/*
 * Startup task that sets the music stream to its maximum volume at launch, running off the main
 * thread without making it wait, and always reporting true.
 */
package com.elberio.core_app.startUp

import android.app.Application
import android.content.Context
import android.media.AudioManager
import com.rousetime.android_startup.AndroidStartup

class AudioConfigStartUp(val application: Application) : AndroidStartup<Boolean>() {


    override fun create(context: Context): Boolean {
        (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.apply {
            val maxVolume = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0)
        }

        return true
    }

    override fun callCreateOnMainThread() = false
    override fun waitOnMainThread() = false
}
