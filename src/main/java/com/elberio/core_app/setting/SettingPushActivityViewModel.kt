/*
 * Drives a push-notification switch on a settings screen by combining the user's server-side push
 * preference (cloudPushEnabled) with the system notification permission (systemPushEnabled). The
 * shown state enabledPushState is true only when both are true, and onPushSettingChanged
 * recomputes it. On creation the permission is read on the IO dispatcher. A click flips the shown
 * value at once, then sends the new preference to the server and rolls back on failure.
 */
package com.elberio.core_app.setting

import android.content.Context

import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_data.api.SystemPushApi
import com.elberio.core_data.api.UserApi
import com.elberio.core_data.data.toCharSetStatusValue
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.PushReq
import com.elberio.utils.log.EasyLog

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class SettingPushActivityViewModel @Inject constructor(
    val userApi: UserApi,
    val systemPushApi: SystemPushApi,
) : BaseActivityViewModel() {
    /**
     * Starts as true until querySetting recomputes it from both flags.
     */
    private val enabledPush = MutableStateFlow(true)
    val enabledPushState: StateFlow<Boolean> = enabledPush.asStateFlow()

    /**
     * 通知开关状态
     */
    val cloudPushEnabled = AtomicBoolean(AppEnv.userInfo.enablePush)

    /**
     * 通知权限开启状态
     */
    val systemPushEnabled = AtomicBoolean(true)

    init {
        querySetting()
    }

    fun onClickPushSwitch(ctx: Context) {
        val new = !enabledPushState.value
        EasyLog.log(
            "onClickPushSwitch new=$new, enabledPush.value=${enabledPushState.value}, " +
                    "systemPushEnabled=${systemPushEnabled.get()}, " +
                    "cloudPushEnabled=${cloudPushEnabled.get()}"
        )
        // This flip shows before the server answers; the Failure branch undoes it.
        enabledPush.value = !enabledPushState.value
        if (!systemPushEnabled.get() && new) {
            systemPushApi.register(ctx)
        }
        viewModelScope.launch(Dispatchers.IO) {
            // This skips the request when the cloud flag already equals new. For example, with
            // cloud true and permission off the switch shows false, so a click gives new=true and
            // sends nothing.
            if (!cloudPushEnabled.compareAndSet(!new, new)) {
                return@launch
            }
            val result = userApi.setPushStatus(PushReq(toCharSetStatusValue(new).value))
            EasyLog.log("enablePush(${new}|${cloudPushEnabled.get()}) = $result", 4)
            when (result) {
                is HttpResult.Failure -> {
                    // This restores the cloud flag and recomputes the shown value.
                    cloudPushEnabled.set(!new)
                    onPushSettingChanged()
                    showSnackbar(result.message)
                }
                is HttpResult.Success -> {
                    AppEnv.userInfo.enablePush = new
                }
            }
            // This saves on both outcomes; after a failure enablePush is unchanged.
            AtaSetting.saveUserInfo(AppEnv.userInfo)
        }
    }

    fun onPushSettingChanged() {
        // For example, cloud true and system false gives false.
        enabledPush.value = cloudPushEnabled.get() && systemPushEnabled.get()
        EasyLog.log(
            "onPushSettingChanged enabledPush.value=${enabledPushState.value}, " +
                    "systemPushEnabled=${systemPushEnabled.get()}, " +
                    "cloudPushEnabled=${cloudPushEnabled.get()}"
        )
    }

    fun querySetting() {
        viewModelScope.launch(Dispatchers.IO) {
            val hasNotifyPermission = systemPushApi.isEnabled()
            EasyLog.log("hasNotifyPermission=$hasNotifyPermission", 4)
            systemPushEnabled.set(hasNotifyPermission)
            onPushSettingChanged()
        }
    }
}
