package com.elberio.utils.env

import android.app.Application
import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder

@RunWith(RobolectricTestRunner::class)
class AudioStateTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    @Test
    fun vibrateCountsAsMute() {
        audioManager.ringerMode = AudioManager.RINGER_MODE_VIBRATE
        assertTrue(isPhoneMute(context))
        audioManager.ringerMode = AudioManager.RINGER_MODE_NORMAL
        assertFalse(isPhoneMute(context))
    }

    @Test
    fun onlyHeadsetOutputsCountAsHeadphones() {
        val speaker = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()
        shadowOf(audioManager).setOutputDevices(listOf(speaker))
        assertFalse(isHeadphonesPlugged(context))

        val headset = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BLUETOOTH_A2DP).build()
        shadowOf(audioManager).setOutputDevices(listOf(speaker, headset))
        assertTrue(isHeadphonesPlugged(context))
    }
}
