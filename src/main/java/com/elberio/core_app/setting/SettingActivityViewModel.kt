/*
 * Backs the settings screen: it checks for a newer app version, downloads and installs it, opens
 * the terms pages and notification settings, and signs the user out or deletes the account. An
 * update check stores the response in state only when it has a higher version code. downloadApk
 * hands that same state value to the update manager, so before such a check it passes null. Logout
 * broadcasts a logout event, schedules the screen to close after 2000 ms and records an analytics
 * event. Account deletion runs that same logout once the server call returns.
 */
package com.elberio.core_app.setting

import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.viewModelScope
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.common_data.event.LogoutEvent
import com.elberio.common_data.event.LogoutReason
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_data.api.UserApi
import com.elberio.core_data.data.UpdateResponse
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import me.reezy.cosmo.router.ARouter
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router

@HiltViewModel
class SettingActivityViewModel @Inject constructor(
    val api: UserApi,
    val staticApi: IStatics,
    val updateMgr: UpdateMgr,
) : BaseActivityViewModel() {
    /**
     * Stays null until onClickUpdate finds a newer version; nothing in this class sets it back to
     * null.
     */
    private val mutableState = MutableStateFlow<UpdateResponse?>(null)
    val state = mutableState.asStateFlow()

    fun downloadApk() {
        viewModelScope.launch(Dispatchers.IO) {
            updateMgr.downloadApk(scope = this@SettingActivityViewModel.viewModelScope, updateInfo = mutableState.value) {
                // Installing runs on the main thread, in this view model's scope, so it does not
                // start if the view model has already been cleared.
                viewModelScope.launch(Dispatchers.Main) {
                    updateMgr.installDownloadedApk()
                }
            }
        }
    }

    fun logout() {
        val event = LogoutEvent(LogoutReason.UserClicked)
        // Post the logout event on the application-scoped event bus without delay
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(LogoutEvent::class.java.name, event, 0L)
        closeActivity(2000)
        staticApi.trackEvent("SIGN_OUT")
    }

    fun openUserTerms() {
        // If the activity reference is missing, cleared or not a Context, no page opens, but the
        // tap is still tracked.
        val ctxRef = AppEnv.activityRef
        (ctxRef?.get() as? Context)?.let { activity ->
            val cosmoRouter = Router
            val uri = Uri.parse("ata://ata.fun/h5")
            val bundle = Bundle()
            bundle.putString("url", "https://cdn-1.app.example/user-agreement-android.html")
            cosmoRouter.l(activity, uri, bundle, null, RouteOptions())
        }
        staticApi.trackEvent("USER_TERMS")
    }

    fun openPrivacyTerms() {
        val ctxRef = AppEnv.activityRef
        (ctxRef?.get() as? Context)?.let { activity ->
            val cosmoRouter = Router
            val uri = Uri.parse("ata://ata.fun/h5")
            val bundle = Bundle()
            bundle.putString("url", "https://cdn-1.app.example/privacy-agreement-android.html")
            cosmoRouter.l(activity, uri, bundle, null, RouteOptions())
        }
        staticApi.trackEvent("PRIVACY_TERMS")
    }

    fun openSetting(context: Context) {
        ARouter.a(context, "ata://ata.fun/goto/push/setting").a()
    }

    fun onClickUpdate(noNewToast: String) {
        staticApi.trackEvent("VERSION_UPDATE")
        viewModelScope.launch(Dispatchers.IO) {
            val response = updateMgr.checkUpdate()
            // A null response counts as version 0. With an installed version code of 120, a
            // response of 125 is stored, while null or 120 shows the snackbar.
            val newerVerCode = response?.versioncode ?: 0
            if (newerVerCode > AppEnv.versionCode) {
                mutableState.value = response
            } else {
                showSnackbar(noNewToast)
            }
        }
    }

    fun deleteAccount() {
        viewModelScope.launch(Dispatchers.IO) {
            // The result is only logged: logout runs whatever the server returned, and tracking
            // waits until logout has run on the main thread.
            val result = api.cancelAccount()
            EasyLog.debug("delete account = $result")

            withContext(Dispatchers.Main) {
                this@SettingActivityViewModel.logout()
            }

            staticApi.trackEventWithParams(
                "ACCOUNT_DELETE",
                mapOf("action" to "confirm")
            )
        }
    }
}
