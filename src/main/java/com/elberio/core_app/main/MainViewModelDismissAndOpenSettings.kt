/*
 * Closes the alert by resetting its data to a default AtaAlertDialogData, then requests
 * notification permission from the activity in AppEnv.activityRef, returning early if there is
 * none.
 */
package com.elberio.core_app.main

import android.app.Activity
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.utils.AppEnv
import com.elberio.utils.NotificationsUtils

// 弹窗
fun MainViewModel.dismissAndOpenSettings() {
    this._alertDialogData.value = AtaAlertDialogData()
    val ctx = AppEnv.activityRef?.get() as Activity? ?: return
    NotificationsUtils.requestNotificationPermission(ctx)
}
