/*
 * Builds an InitConfig for the ByteDance AppLog SDK and passes it to AppLog.g. The config includes
 * the app id, market channel, user id, flavor, version and an ILogger that counts upload failures.
 * Three seconds later, a background coroutine stores a device id in AtaSetting. onPrivacyAgreed is
 * a separate step, and restartSdk in StaticByteDanceImpl calls it right after init.
 */
package com.elberio.chat.statics

import android.content.Context
import android.util.Log
import com.norvonor.httplib.im.ImUploadLog
import com.norvonor.httplib.utils.checkNetwork
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.bytedance.applog.UriConfig
import com.bytedance.applog.encryptor.EncryptorUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ByteDanceStartUp(val context: Context) {
  companion object {}

  /**
   * Recomputed on each read, picking one of two fixed ids by AppEnv.debug.
   */
  val appId: String
    get() {
      return if (AppEnv.debug) {
        "10000016"
      } else {
        "10000017"
      }
    }

  fun init() {
    EasyLog.log("ByteDanceStartUp init begin.")

    // 初始化配置并启动埋点SDK
    val config = InitConfig(appId, AppEnv.marketChannel)
    config.A0 { bs, i -> EncryptorUtil.a(bs, i) }
    val transformer =
      UriConfig.a(
        "https://finder-sdk.example",
        null,
      )
    config.K0(transformer)
    config.x0(false)

    config.y0(false)

    var uid = AppEnv.userInfo.uid.toString()
    config.L0(uid)

    config.F0(false)

    config.C0(false)
    config.B0(false)
    config.I0(false)

    config.z0(false)

    config.M0(AppEnv.appFlavor)

    config.N0(AppEnv.versionName)
    config.D0(true)
    config.E0(
      object : ILogger {
        // failCount rises on each message containing "fail" and drops by one, never below zero, on
        // each "sender successfully" message. totalFailCount only ever rises.
        var failCount = 0
        var totalFailCount = 0

        override fun a(s: String, throwable: Throwable?) {
          if (s.contains("fail")) {
            // The upload trigger below fires when failCount is 6, 66, 126 and so on; for example
            // 66 % 60 == 6. An ImUploadLog event is therefore posted at most once per 60 net
            // failures, and only once privacy is agreed.
            failCount++
            totalFailCount++
            if (failCount % 60 == 6 && AtaSetting.isPrivacyAgreed) {
              //只有用户同意隐私政策才会发送
              checkNetwork()
              val event = ImUploadLog()
              val core = ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
              core.postEvent(ImUploadLog::class.java.name, event, 0L)
            }
            EasyLog.println(
              "ByteDance finder log, failCount=$failCount,$totalFailCount : $s",
              Log.ERROR,
            )
          } else if (failCount > 0 && s.startsWith("sender successfully")) {
            failCount = (failCount - 1).coerceAtLeast(0)
            EasyLog.println(
              "ByteDance finder log, failCount=$failCount,$totalFailCount : $s",
              Log.INFO,
            )
          }

          // Full messages and throwables are logged only while more than one net failure is
          // outstanding.
          if (failCount > 1) {
            EasyLog.log("ByteDance finder log: $s")
            throwable?.apply { EasyLog.log(this) }
          }
        }
      }
    )
    EasyLog.log(
      "ByteDanceStartUp ${config.M()}-${config.N()}-${config.O()}"
    )
    AppLog.g(context, config)

    // GlobalScope ties this lookup to no lifecycle, so it runs even if the caller is gone.
    GlobalScope.launch(Dispatchers.Default) {
      // 等待3s后获取did，为空时改用ssid
      delay(3000)
      // Runs once per init call, so each restart through restartSdk rewrites AtaSetting.deviceId.
      val id = AppLog.getDid()
      if (id.isEmpty()) {
        AtaSetting.deviceId = AppLog.getSsid()
      } else {
        AtaSetting.deviceId = id
      }
    }
    EasyLog.log("ByteDanceStartUp init finished.")
  }

  /**
   * restartSdk calls this immediately after init on the same instance.
   */
  fun onPrivacyAgreed() {
    EasyLog.log("ByteDanceStartUp onPrivacyAgreed.")
    // 在用户同意了隐私政策协议时，调用下面方法来初始化采集
    AppLog.n()

    EasyLog.log("ByteDanceStartUp start.")
  }
}
