package com.elberio.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

object NotificationsUtils {
    private const val REQUEST_CODE = 1001

    fun areNotificationsEnabled(context: Context): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    /**
     * Android 13 and later ask for POST_NOTIFICATIONS at run time; earlier versions need no request.
     * Only an Activity can ask, so other contexts do nothing.
     */
    fun requestNotificationPermission(context: Context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || context !is Activity) return
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) return
        ActivityCompat.requestPermissions(context, arrayOf(permission), REQUEST_CODE)
    }
}
