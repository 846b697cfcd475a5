/*
 * Suspending wrapper that asks the update manager to install the downloaded APK.
 */
package com.elberio.core_app.main

// 安装
suspend fun installApkFor(model: MainViewModel) {
    model.updateMgr.installDownloadedApk()
}
