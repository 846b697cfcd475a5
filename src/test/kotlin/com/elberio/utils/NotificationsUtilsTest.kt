package com.elberio.utils

import android.Manifest
import androidx.activity.ComponentActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsUtilsTest {
    @Test
    fun asksForThePermissionOnlyWhileNotGranted() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val permission = Manifest.permission.POST_NOTIFICATIONS

        NotificationsUtils.requestNotificationPermission(activity)
        assertArrayEquals(arrayOf(permission), shadowOf(activity).lastRequestedPermission.requestedPermissions)

        val granted = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        shadowOf(granted.application).grantPermissions(permission)
        NotificationsUtils.requestNotificationPermission(granted)
        assertNull(shadowOf(granted).lastRequestedPermission)
    }
}
