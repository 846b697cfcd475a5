/*
 * Third-party login click for one ShareItem: when state is true it starts that login and sets
 * visibleState true. Otherwise it opens the popup and stores a ShareItemAndClose on the model for
 * later.
 */
package com.elberio.core_app.login

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.elberio.baseapi.ShareItem

// 第三方登录点击：已同意协议则直接登录，否则先弹出协议弹窗
internal class ShareClick(
    private val model: LoginPhoneViewModel,
    private val activity: Activity,
    private val item: ShareItem,
    private val state: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val popupState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (state.value) {
            model.onClick3rdLogin(activity, item)
            visibleState.value = true
        } else {
            (popupState).value = true
            // Carries the same activity, item and visibleState, so the deferred run matches the
            // direct branch above.
            model.onUserAgreeRun = ShareItemAndClose(model, activity, item, visibleState)
        }
    }
}
