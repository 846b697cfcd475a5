/*
 * Shows a short toast from any coroutine, switching to the main dispatcher where Android expects
 * toasts to be shown.
 */
package com.elberio.utils.toast

import android.widget.Toast
import com.elberio.utils.AppEnv
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ToastUtils {
    suspend fun showToast(msg: String)  = withContext(Dispatchers.Main) {
        val toast = Toast.makeText(AppEnv.context, msg, Toast.LENGTH_SHORT)
        toast.show()
    }
}
