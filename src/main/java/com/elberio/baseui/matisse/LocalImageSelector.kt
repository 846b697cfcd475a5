/*
 * Opens the Matisse image picker once the read-media permission is held, and otherwise asks for
 * that permission. The composable that builds it supplies the permission state, the picker
 * launcher and a callback that marks a request as pending, so an explanation popup can be shown.
 */
package com.elberio.baseui.matisse

import android.content.Context
import androidx.activity.result.ActivityResultLauncher
import com.elberio.utils.log.EasyLog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import github.leavesczy.matisse.DefaultMediaFilter
import github.leavesczy.matisse.Matisse
import github.leavesczy.matisse.MimeType

@OptIn(ExperimentalPermissionsApi::class)
class LocalImageSelector(
    val context: Context,
    val permission: PermissionState,
    val mediaPickerLauncher: ActivityResultLauncher<Matisse>,
    val onRequestPermission: () -> Unit
) {
    /**
     * Without permission this only requests it. Nothing reopens the picker after the permission is
     * granted, so the caller must call this again.
     */
    fun openPicker() {
        EasyLog.log("has permission ${permission.status.isGranted}")
        if (permission.status.isGranted) {
            val matisse = Matisse(
                1,
                DefaultMediaFilter(MimeType.ofImage(true)),
                CoilImageEngine()
            )
            mediaPickerLauncher.launch(matisse)
        } else {
            onRequestPermission()
            permission.launchPermissionRequest()
        }
    }
}
