/*
 * Routes user messages either to a Compose snackbar host or to a toast. Once a host has been
 * acquired or set, showSnackbar sends text to it; otherwise it falls back to a toast.
 */
package com.elberio.baseui.base

import androidx.compose.material3.SnackbarHostState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.elberio.utils.toast.ToastUtils

import kotlinx.coroutines.launch

open class BaseViewModel : ViewModel() {
    private var snackbarHostAcquired = false
    private var snackbarHost = SnackbarHostState()
    fun acquireSnackbarHost(): SnackbarHostState {
        snackbarHostAcquired = true
        return snackbarHost
    }

    val isSnackbarHostAcquired
        get() = snackbarHostAcquired

    fun setSnackbarHost(value: SnackbarHostState) {
        snackbarHostAcquired = true
        snackbarHost = value
    }

    fun showSnackbar(text: String) {
        // The message is launched in viewModelScope because SnackbarHostState.showSnackbar
        // suspends until the snackbar goes away; acquiring the host here only returns the current
        // one.
        viewModelScope.launch {
            if (isSnackbarHostAcquired) {
                val host = acquireSnackbarHost()
                host.showSnackbar(text)
            } else {
                ToastUtils.showToast(text)
            }
        }
    }
}
