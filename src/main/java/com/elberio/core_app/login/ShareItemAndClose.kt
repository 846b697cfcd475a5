/*
 * Deferred third-party login: starts login for the captured ShareItem with the captured activity,
 * then sets visibleState true, just as ShareClick's agreed branch does.
 */
package com.elberio.core_app.login

import android.app.Activity
import androidx.compose.runtime.MutableState
import com.elberio.baseapi.ShareItem

// 用户同意协议后执行第三方登录
internal class ShareItemAndClose(
    private val model: LoginPhoneViewModel,
    private val activity: Activity,
    private val item: ShareItem,
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        model.onClick3rdLogin(activity, item)
        visibleState.value = true
    }
}
