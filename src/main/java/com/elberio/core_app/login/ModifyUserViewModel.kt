/*
 * Lets the signed-in user change nickname, gender and avatar. Picking a local image shows it at
 * once through avatarInfo, then uploads its bytes as multipart on the IO dispatcher. A successful
 * upload stores the returned filename and URL in avatarKey and avatarUrl. Saving sends the
 * nickname, gender and current avatarKey to updateUser. On success it updates and persists
 * AppEnv.userInfo, posts UserInfoModified and closes the screen; on failure it shows a snackbar. A
 * new avatar is sent only if its upload finished before save, since the save coroutine reads the
 * fields the upload coroutine writes.
 */
package com.elberio.core_app.login

import android.app.Application
import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.common_data.event.UserInfoModified
import com.elberio.core_app.character.build.AvatarInfo
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.UserApi
import com.elberio.core_data.data.Gender
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.UserInfoReq
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class ModifyUserViewModel @Inject constructor(
    val userApi: UserApi,
    val commonApi: CommonApi,
    val staticApi: IStatics,
    val application: Application
) : BaseActivityViewModel() {

    /**
     * Set only by a successful upload; on save it replaces the stored avatar only when non-empty.
     */
    var avatarUrl: String? = null
    /**
     * Sent as the avatar field of the update request; null until an upload succeeds.
     */
    var avatarKey: String? = null

    /**
     * Seeded with the current avatar so the screen shows it before any pick.
     */
    private val avatarInfoFlow = MutableStateFlow(AvatarInfo(url = AppEnv.userInfo.avatar))
    val avatarInfo: StateFlow<AvatarInfo> = avatarInfoFlow.asStateFlow()

    fun onChangeNickname(nickname: String, gender: Gender) {
        this.viewModelScope.launch(Dispatchers.IO) {
            val result = userApi.updateUser(
                UserInfoReq(
                    username = nickname, avatar = avatarKey, gender = gender.value
                )
            )
            if (result is HttpResult.Success) {
                val userInfo = AppEnv.userInfo
                userInfo.username = nickname
                userInfo.gender = gender.value
                // With no successful upload, the existing avatar is kept.
                if (!avatarUrl.isNullOrEmpty()) userInfo.avatar = avatarUrl!!
                AtaSetting.saveUserInfo(userInfo)
                EasyLog.debug("updateUserInfo: $result")
                val modified = UserInfoModified()
                // Broadcasts on the application-scoped event bus, keyed by the event class name.
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .postEvent(UserInfoModified::class.java.name, modified, 0L)
                closeActivity()
            } else if (result is HttpResult.Failure) {
                showSnackbar(result.message)
                EasyLog.log("error: $result", 6)
            }
            // Tracked for both outcomes, with parameters taken from the result.
            staticApi.trackEventWithParams(
                event = "ME_EDIT_SAVE_CLICK",
                params = result.paramsMaps()
            )
        }
    }

    fun onSelectLocalImage(uri: Uri) {
        // The preview changes before the upload, so a failed upload still shows the local image
        // while avatarKey and avatarUrl keep their old values.
        avatarInfoFlow.value = avatarInfoFlow.value.copy(url = uri.toString())
        viewModelScope.launch(Dispatchers.IO) {
            var inputStream: InputStream? = null
            try {
                inputStream = application.contentResolver.openInputStream(uri)
                if (inputStream != null) {
                    // The whole file is read into memory and sent with the fixed type image/png
                    // and name file.png.
                    val fileBytes = inputStream.readBytes()
                    val mediaType = "image/png".toMediaType()
                    val requestFile = fileBytes.toRequestBody(mediaType)
                    // The upload type travels as a separate text part holding the enum's value as
                    // a string.
                    val requestType = CommonApi.UploadFileType.Image.value.toString()
                        .toRequestBody()
                    val multipartBody =
                        MultipartBody.Part.createFormData("file", "file.png", requestFile)
                    val result = commonApi.uploadFile(
                        type = requestType,
                        filePart = multipartBody,
                    )
                    if (result is HttpResult.Failure) {
                        EasyLog.log("upload $uri = $result", 6)
                        showSnackbar(result.message)
                    } else if (result is HttpResult.Success) {
                        avatarKey = result.data.filename
                        avatarUrl = result.data.fileurl
                        EasyLog.debug("upload $uri = $result")
                    }
                }
            } catch (e: Exception) {
                // Any exception, such as an unreadable URI, is only printed; the user sees no
                // message.
                e.printStackTrace()
            } finally {
                // Runs whether the upload succeeded, failed or threw.
                inputStream?.close()
            }
        }
    }
}
