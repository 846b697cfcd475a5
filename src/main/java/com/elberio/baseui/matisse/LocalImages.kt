/*
 * Builds, during composition, the whole flow for picking one local image and cropping it. The
 * returned LocalImageSelector checks the storage permission and launches the Matisse picker. A
 * HEIF result is converted to JPEG on a background coroutine, and the image is then handed to a
 * uCrop activity on the main thread. The crop result reaches onSelectLocalImage with the cropped
 * URI, or onError with the failure message. pendingSelect is shared by the permission request and
 * its result, so an explanation popup shows while the system dialog is up.
 */
package com.elberio.baseui.matisse

import android.Manifest
import android.app.Activity
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.core.app.ActivityOptionsCompat
import androidx.core.net.toUri
import com.elberio.baseui.base.PermissionDescPopup
import com.elberio.baseui.photo.UCropHelper
import com.elberio.utils.data.convertHeifToJpeg
import com.elberio.utils.data.isHeifImage
import com.elberio.utils.log.EasyLog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.yalantis.ucrop.UCrop
import github.leavesczy.matisse.MatisseContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun GetLocalImage(
    cropWidth: Int = 768,
    cropHeight: Int = 768,
    onError: (String) -> Unit,
    onSelectLocalImage: (Uri?) -> Unit
): LocalImageSelector {
    val context = LocalContext.current
    // True from the moment a permission request starts until its result arrives; remember keeps
    // the flag across recompositions.
    val pendingSelect = remember { mutableStateOf(false) }

    // From API 33 (TIRAMISU) image access needs READ_MEDIA_IMAGES, while older versions use
    // READ_EXTERNAL_STORAGE.
    val permission = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.READ_MEDIA_IMAGES
    } else {
        Manifest.permission.READ_EXTERNAL_STORAGE
    }
    val permissionState = rememberPermissionState(
        permission = permission,
        onPermissionResult = {
            pendingSelect.value = false
        }
    )
    // On RESULT_OK with a null data intent, no callback runs at all; otherwise the URI from
    // UCrop.getOutput is passed on. For any other result code the error is read only when data
    // exists, so a cancel with no data produces no onError call.
    val cropLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                EasyLog.log("crop done. ${result.data}")
                val r = result.data
                if (r != null) {
                    val outputUri = UCrop.getOutput(r)
                    onSelectLocalImage.invoke(outputUri)
                    EasyLog.log("crop done. $outputUri")
                }
            } else {
                val cropThrowable = result.data?.let { UCrop.getError(it) }
                EasyLog.log("crop error. ${result.resultCode} - $cropThrowable", 6)
                cropThrowable?.let {
                    EasyLog.log(it, 6)
                }
                cropThrowable?.message?.let {
                    onError.invoke(it)
                }
            }
        }
    )
    // Read here because stringResource is composable and cannot be called inside the result
    // callback or the coroutine.
    val cropTitle = stringResource(id = com.elberio.atares.R.string.crop_title)
    val mediaPickerLauncher = rememberLauncherForActivityResult(
        MatisseContract(),
        onResult = {
            if (it.isNotEmpty()) {
                // Only the first selected item is used, and an empty result list does nothing.
                val resource = it[0]
                val uri = resource.uri
                val name = resource.f()
                val type = resource.e()
                val durationMs = resource.d()
                if (uri != null) {
                    // HEIF detection and conversion read and write files, so they run off the main
                    // thread.
                    CoroutineScope(Dispatchers.Default)
                        .launch(Dispatchers.Default) {
                            var imageUri = uri
                            // The HEIF check runs only on API 28 and above; on older versions the
                            // picked URI goes to cropping unchanged.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                if (isHeifImage(context, uri)) {
                                    val outputUri = UCropHelper.tmpFile()
                                    EasyLog.log("process heif image $uri to $outputUri")
                                    convertHeifToJpeg(context, uri, outputUri)
                                    imageUri = outputUri.toUri()
                                }
                            }
                            // The crop launcher is started on the main thread.
                            withContext(Dispatchers.Main) {
                                val cropIntent =
                                    UCropHelper.createCropIntent(context, imageUri, cropTitle, cropWidth, cropHeight)
                                // Zero enter and exit animations make the crop screen appear with
                                // no transition.
                                val options =
                                    ActivityOptionsCompat.makeCustomAnimation(context, 0, 0)
                                //Start UCropActivity
                                cropLauncher.launch(cropIntent, options)
                            }
                        }
                }
                EasyLog.log("media select $uri")
            }
        }
    )
    // Passed as onRequestPermission, so the description popup shows whenever the selector asks for
    // permission.
    val openSelector: () -> Unit = { pendingSelect.value = true }
    val selector = LocalImageSelector(context, permissionState, mediaPickerLauncher, openSelector)
    // Recomposes with pendingSelect, so the popup hides once the permission result resets the
    // flag.
    PermissionDescPopup(pendingSelect.value, text = stringResource(id = com.elberio.atares.R.string.permission_media_desc))
    return selector
}
