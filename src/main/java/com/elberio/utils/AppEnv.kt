package com.elberio.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import com.elberio.utils.env.ChildModeCfg
import com.elberio.utils.env.UserInfo
import com.elberio.utils.env.YouthMode
import com.elberio.utils.env.YouthSet
import com.elberio.utils.env.getProcessName
import com.meituan.android.walle.WalleChannelReader
import java.lang.ref.WeakReference
import java.util.Locale

@SuppressLint("StaticFieldLeak")
object AppEnv {

    /**
     * Must be set before apkChannel or processName is first read, or access throws.
     */
    lateinit var context: Context

    var activityRef: WeakReference<out Activity?>? = null

    var debug: Boolean = false

    var testMode: Boolean = false

    var appSecret: String = ""

    /** Key the settings store is encrypted with. */
    var mmkvCryptKey: String = ""

    var netEnv: NetEnv = NetEnv.RELEASE

    var appFlavor: String = ""

    var versionCode: Int = 0

    var versionName: String = "0.0"

    /**
     * Read once; falls back to "offical" when the APK carries no channel.
     */
    val apkChannel: String by lazy {
        WalleChannelReader.getChannel(context, "offical") ?: "offical"
    }

    var marketChannel: String = "offical"

    val userInfo = UserInfo(0L, "", "", "", "")

    /** The user's youth-mode config, as the last user-info response gave it. */
    var childModeCfg: ChildModeCfg? = null

    /** Its youthMode code; CLOSED while none is known. */
    val mode: Int
        get() = childModeCfg?.youthMode ?: YouthMode.CLOSED.value

    /** True when the user has set youth mode up. */
    fun hasTeenager(): Boolean = childModeCfg?.youthSet == YouthSet.OPENED.value

    val dirs: DirsEnv by lazy {
        DirsEnv()
    }

    val processName: String by lazy {
        getProcessName(context)
    }

    /**
     * Captured on first read, so later locale changes are not seen.
     */
    val locale: Locale by lazy {
        Locale.getDefault()
    }

    val isZh: Boolean by lazy {
        locale.language == "zh"
    }
}
