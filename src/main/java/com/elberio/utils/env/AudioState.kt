/*
 * Answers two audio questions from AudioManager: whether the ringer is in any mode but normal, and
 * whether any current output device has a type listed in headphoneTypes.
 */
package com.elberio.utils.env

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager

private val headphoneTypes = setOf(
    AudioDeviceInfo.TYPE_WIRED_HEADSET,
    AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
    AudioDeviceInfo.TYPE_BLUETOOTH_A2DP,
    AudioDeviceInfo.TYPE_BLUETOOTH_SCO,
    AudioDeviceInfo.TYPE_USB_HEADSET,
)

/** Silent and vibrate ringer modes both count as muted. */
fun isPhoneMute(context: Context): Boolean {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    return audioManager.ringerMode != AudioManager.RINGER_MODE_NORMAL
}

/** Wired, USB and Bluetooth headsets count. */
fun isHeadphonesPlugged(context: Context): Boolean {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    // Checks every attached output device; one matching type is enough.
    return audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).any { it.type in headphoneTypes }
}
