/*
 * Closes the alert by replacing its data with a default AtaAlertDialogData.
 */
package com.elberio.core_app.main

import com.elberio.baseui.base.AtaAlertDialogData

// 弹窗
fun MainViewModel.dismissDialog() {
    this._alertDialogData.value = AtaAlertDialogData()
}
