/*
 * Keeps child-mode state in the default MMKV store and syncs it with the server through UserApi.
 * saveChildModeConfig stores the server config and password, then publishes whether the mode is
 * open. setChildMode sends the stored password back to the server and publishes only on success.
 * Within this class, publishChildModeState is the only writer of the childModeOpened flag that
 * isChildMode reads; it also posts a ChildModeOpened event and, when the mode is on, starts a
 * once-a-minute loop. That loop uses isInAddicted to compare the clock with the stored
 * youthStart/youthEnd window and opens the child settings page when inside it.
 */
package com.elberio.ata_android.child

import android.util.Base64
import android.util.Log
import com.norvonor.httplib.core.HttpResult
import com.elberio.core_app.child.ChildModeOpened
import com.elberio.core_app.child.ChildSettingPage
import com.elberio.core_data.api.ChildModeApi
import com.elberio.core_data.api.UserApi
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.ChildModeCfg
import com.elberio.utils.env.ChildModeReq
import com.elberio.utils.env.YouthMode
import com.elberio.utils.env.YouthSet
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import java.nio.charset.StandardCharsets
import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.reezy.cosmo.router.ARouter

class ChildModeApiImpl(val userApi: UserApi) : ChildModeApi {
    override suspend fun queryChildMode(): String {
        return AtaSetting.getDefaultMmkv().getString("childModePwd", "") ?: ""
    }

    /**
     * Returns true only when the config enables the setting, child mode is off and more than a day
     * has passed since the last show; a missing timestamp decodes to 0, so the first check passes.
     */
    override suspend fun shouldShowChildModeDialog(): Boolean {
        val childModeCfg = AtaSetting.getDefaultMmkv().getObject("childModeCfg", ChildModeCfg::class.java)
        if (childModeCfg?.youthSet != YouthSet.OPENED.value) {
            EasyLog.logFormat("needShowDialog false by $childModeCfg")
            return false
        }

        if (isChildMode()) {
            EasyLog.logFormat("needShowDialog isChildMode")
            return false
        }

        AtaSetting.getDefaultMmkv().apply {
            val lastTimeMs = decodeLong("childModeShowTime")

            val currentTimeMs = System.currentTimeMillis()

            // Example: last shown at 1,000,000 ms and now 87,400,001 ms gives a gap of 86,400,001,
            // so the new time is stored and true returned, which starts a fresh 24-hour window.
            if (currentTimeMs - lastTimeMs > 86400000) { // 24 小时 = 24 * 3600 * 1000 ms
                putLong("childModeShowTime", currentTimeMs)
                return true
            }
            EasyLog.logFormat("needShowDialog false by hours<24")
            return false
        }
    }

    /**
     * A null config leaves the stored config, flag and password unchanged.
     */
    override suspend fun saveChildModeConfig(childModeCfg: ChildModeCfg?) {
        // 1. 保存孩子模式配置
        if (childModeCfg == null) return

        AtaSetting.getDefaultMmkv().putObject("childModeCfg", childModeCfg)

        val isChildMode = childModeCfg?.youthMode == YouthMode.OPENED.value
        publishChildModeState(isChildMode, null)

        // 2. 获取并保存密码（Base64解码）
        childModeCfg.youthSecret?.let { encodedPwd ->
            val pwdBytes = Base64.decode(encodedPwd, Base64.NO_WRAP)
            // The server sends the password Base64-encoded, and the decoded text is what
            // setChildMode re-encodes later.
            val decodedPwd = String(pwdBytes, StandardCharsets.UTF_8)

            // 3. 持久化存储解码后的密码
            verifyChildModePassword(decodedPwd)
        }
    }

    override suspend fun verifyChildModePassword(pwd: String) {
        AtaSetting.getDefaultMmkv().putString("childModePwd", pwd)
        EasyLog.log("setChildModePwd", Log.INFO)
    }

    override suspend fun isChildMode(): Boolean {
        return AtaSetting.getDefaultMmkv().getBoolean("childModeOpened", false)
    }

    /**
     * Runs on the IO dispatcher; the flag and event change only after the server call succeeds,
     * and a failure is only logged.
     */
    override suspend fun setChildMode(isChildMode: Boolean, toast: String?) = withContext(Dispatchers.IO) {
        val pwd = this@ChildModeApiImpl.queryChildMode()
        val setting = if (isChildMode) YouthMode.OPENED else YouthMode.CLOSED
        val result = userApi.setChildMode(
            ChildModeReq(
                youthMode = setting.value,
                youthSecret = Base64.encodeToString(pwd.toByteArray(), Base64.NO_WRAP)
            )
        )
        when (result) {
            is HttpResult.Success ->  {
                EasyLog.log("setChildMode $isChildMode, result=$result", Log.INFO)
                publishChildModeState(isChildMode, toast)
            }

            is HttpResult.Failure -> EasyLog.log("setChildMode $isChildMode, result=$result", Log.ERROR)
        }
    }

    fun launchAddictedCheck() {
        // Cancelling the previous job first keeps a single loop, since both saveChildModeConfig
        // and setChildMode can start one.
        addictedCheckJob?.cancel()
        addictedCheckJob = CoroutineScope(Dispatchers.IO).launch {
            // The loop ends when child mode is off or after opening the settings page once;
            // otherwise it checks again every minute.
            while (true) {
                if (!isChildMode()) {
                    return@launch
                }

                EasyLog.logFormat("checkInAddicted")

                if (isInAddicted()) {
                    AppEnv.activityRef?.get()?.let { activity ->
                        ARouter.a(activity, "ata://ata.fun/childSetting")
                            .g("navigate_to", ChildSettingPage.Addicted.name)
                            .a()
                    }
                    return@launch
                }

                delay((60 * 1000).toLong()) // 1 分钟
            }
        }
    }

    /**
     * Returns false when child mode is off, the config is missing, or either time does not split
     * into exactly two colon-separated parts.
     */
    suspend fun isInAddicted(): Boolean {
        if (!isChildMode()) {
            return false
        }

        val childModeCfg =
            AtaSetting.getDefaultMmkv().getObject("childModeCfg", ChildModeCfg::class.java)
                ?: return false
        val startSplit = childModeCfg.youthStart?.split(":") ?: return false
        if (startSplit.size != 2) {
            return false
        }
        val endSplit = childModeCfg.youthEnd?.split(":") ?: return false
        if (endSplit.size != 2) {
            return false
        }

        // Non-numeric parts throw NumberFormatException, which is caught and logged, so the result
        // is false.
        try {
            val curH = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
            val curM = Calendar.getInstance().get(Calendar.MINUTE)
            val startH: Int = startSplit[0].toInt()
            val startM: Int = startSplit[1].toInt()
            val endH: Int = endSplit[0].toInt()
            val endM: Int = endSplit[1].toInt()

            // Start hour after end hour means the window crosses midnight; for 22:30–07:00, 23:10
            // is inside, 22:15 is not (15 < 30) and 07:05 is not (5 is not below 0).
            if (startH > endH) {
                if (curH > startH || curH < endH) { // 跨午夜的时间段内
                    return true
                } else if (curH == startH) {
                    return curM >= startM
                } else if (curH == endH) {
                    return curM < endM
                }
                return false
            } else if (startH < endH) {
                if (curH > startH && curH < endH) { // 属于范围内
                    return true
                } else if (curH == startH) {
                    return curM >= startM
                } else if (curH == endH) {
                    return curM < endM
                }
                return false
            } else {
                // Equal hours allow only a window within that hour, so a start minute at or after
                // the end minute is logged and rejected.
                if (startM >= endM) {
                    EasyLog.log("error, begin>end, $childModeCfg begin=$startH:$startM, end=$endH:$endM", Log.ERROR)
                    return false
                }

                if (curH == startH && startM <= curM && curM < endM) {
                    return true
                }
                return false
            }
        } catch (e: Exception) {
            EasyLog.log("error, $childModeCfg", Log.ERROR)
            EasyLog.log(e, Log.ERROR)
        }

        return false
    }

    private fun publishChildModeState(isChildMode: Boolean, toast: String?) {
        val opened = ChildModeOpened(isChildMode, toast)
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(ChildModeOpened::class.java.name, opened, 0L)

        AtaSetting.getDefaultMmkv().putBoolean("childModeOpened", isChildMode)

        // Turning the mode off starts nothing; a running loop stops itself at its next isChildMode
        // check.
        if (isChildMode) {
            launchAddictedCheck()
        }
    }

    companion object {
        // One check for the app: each user of ChildModeApi gets its own instance.
        private var addictedCheckJob: Job? = null
    }
}
