/*
 * Runs the child-mode settings flow: turning child mode on, setting and confirming a new password,
 * and turning it off with the stored password. Password lookups and mode changes run on the IO
 * dispatcher through ChildModeApi. Each user action is reported through IStatics. Screen steps
 * move by route names on navController. Each successful switch of the mode ends in closeActivity,
 * while a wrong password only shows a snackbar.
 */
package com.elberio.core_app.child

import android.content.Context
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavHostController
import com.elberio.atares.R
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_data.api.ChildModeApi
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class ChildModeViewModel @Inject constructor(
    val childModeApi: ChildModeApi,
    val staticApi: IStatics,
) : BaseActivityViewModel() {

    /**
     * Nullable, so navigation calls are skipped while no controller is attached. The routes used
     * here are "Pwd" and "Pwd2".
     */
    var navController: NavHostController? = null

    init {
        // Close the screen once child mode is reported as switched off
        viewModelScope.launch {
            ApplicationScopeViewModelProvider
                .getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle(
                    ChildModeOpened::class.java.name,
                    false
                ) { event: ChildModeOpened ->
                    if (!event.opened) {
                        closeActivity()
                    }
                }
        }
    }

    /**
     * Holds the first entry of a new password, kept only in memory until confirmPassword compares
     * the repeated entry against it.
     */
    private var password = ""

    fun confirmPassword(context: Context, pwd: String) {
        // The comparison is against the password entered in the previous step, not a stored one. A
        // mismatch shows a snackbar and keeps the screen open.
        val rightPwd = (password == pwd)
        staticApi.trackEventWithParams("TEENAGER_MODE_PW_CONFIRM_CLICK", mapOf("result" to if(rightPwd) "true" else "false"))
        if (rightPwd) {
            viewModelScope.launch(Dispatchers.IO) {
                // The password is passed to the API before child mode is switched on with the
                // success text.
                childModeApi.verifyChildModePassword(pwd)
                val successText = context.getString(R.string.y5)
                childModeApi.setChildMode(true, successText)
                closeActivity()
            }
        } else {
            showSnackbar(context.getString(R.string.x5))
        }
    }

    fun openChildMode(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            // An empty result from queryChildMode means no password exists yet, so the user is
            // sent to set one.
            val noPwd = childModeApi.queryChildMode().isEmpty()
            withContext(Dispatchers.Main) {
                // Without a stored password the user has to set one first
                if (noPwd) {
                    navController?.navigate("Pwd")
                } else {
                    closeActivity()
                    val successText = context.getString(R.string.G5)
                    childModeApi.setChildMode(true, successText)
                }
            }
            // Runs after the main-thread branch finishes, so the click is tracked on both
            // branches.
            staticApi.trackEvent("TEENAGER_MODE_ON_CLICK")
        }
    }

    fun setPassword(pwd: String) {
        password = pwd
        // Moves to the confirmation step, where confirmPassword checks the repeated entry.
        navController?.navigate("Pwd2")
    }

    fun closeChildMode(context: Context, pwd: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Unlike confirmPassword, this checks pwd against the value returned by
            // queryChildMode, read on the IO dispatcher.
            val rightPwd = pwd == childModeApi.queryChildMode()
            staticApi.trackEventWithParams("TEENAGER_MODE_OFF_CLICK", mapOf("result" to if(rightPwd) "true" else "false"))
            if (rightPwd) {
                val successText = context.getString(R.string.F5)
                childModeApi.setChildMode(false, successText)
                closeActivity()
            } else {
                val failedText = context.getString(R.string.w5)
                showSnackbar(failedText)
            }
        }
    }
}
