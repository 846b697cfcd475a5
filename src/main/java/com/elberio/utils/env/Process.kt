/*
 * Finds the current process name with the public API first, then by reflection on ActivityThread,
 * and falls back to AppEnv.appSecret when both come back empty.
 */
package com.elberio.utils.env

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.elberio.utils.AppEnv

// 获取进程名
fun getProcessName(context: Context): String {
    var processName = getApplicationProcessName()
    // isEmpty counts both null and "" as a miss, so the !! only runs on a non-empty name.
    if (!TextUtils.isEmpty(processName)) return processName!!
    processName = getCurrentProcessName()
    if (!TextUtils.isEmpty(processName)) {
        return processName!!
    }
    return AppEnv.appSecret
}


fun getCurrentProcessName(): String? {
    var currentProcessName: String? = null

    try {
        // Any failure in the lookup or the invoke is caught and printed and leaves null; a result
        // that is not a String is ignored too.
        val declaredMethod =
            Class.forName("android.app.ActivityThread", false, Application::class.java.classLoader)
                .getDeclaredMethod("currentProcessName")
        declaredMethod.isAccessible = true
        val invoke = declaredMethod.invoke(null)
        if (invoke is String) {
            currentProcessName = invoke
        }
    } catch (e: Throwable) {
        e.printStackTrace()
    }

    return currentProcessName
}

fun getApplicationProcessName(): String? {
    // Application.getProcessName exists only from API 28 (P), so older devices go on to the
    // reflection path.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        return null
    }
    return Application.getProcessName()
}
