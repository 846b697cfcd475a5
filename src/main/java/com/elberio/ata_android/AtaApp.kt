package com.elberio.ata_android

import android.content.Context
import com.elberio.utils.AppEnv
import dagger.hilt.android.HiltAndroidApp

/**
 * The manifest's application. The build's values reach AppEnv before AtaApplication's
 * attachBaseContext reads them; the main process is named after the application id.
 */
@HiltAndroidApp
class AtaApp : Hilt_AtaApp() {
    override fun attachBaseContext(base: Context) {
        AppEnv.debug = BuildConfig.DEBUG
        AppEnv.appFlavor = BuildConfig.FLAVOR
        AppEnv.versionCode = BuildConfig.VERSION_CODE
        AppEnv.versionName = BuildConfig.VERSION_NAME
        AppEnv.appSecret = BuildConfig.APPLICATION_ID
        super.attachBaseContext(base)
    }
}
