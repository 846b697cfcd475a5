/*
 * Implements IStatics on the ByteDance AppLog SDK and buffers events in two queues. An event
 * tracked while AppLog.f() returns false goes into both startupCache and loginCache, is still
 * passed to AppLog, and triggers a rate-limited restartSdk. An event tracked before userSynced
 * goes into loginCache only. flushCache replays startupCache every time it runs, but replays
 * loginCache only once userSynced is true, adding the cacheEventsBeforeLogin flag. setUserProfile
 * sets userSynced after one second, and flush clears it.
 */
package com.elberio.chat.statics

import android.util.Log
import com.elberio.baseapi.IStatics
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.genderLabel
import com.elberio.utils.env.hasCompleteLogin
import com.elberio.utils.log.EasyLog
import com.bytedance.applog.AppLog
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentLinkedQueue

class StaticByteDanceImpl : IStatics {
  /**
   * Gates replay of loginCache in flushCache.
   */
  var userSynced = false

  val startupCache = ConcurrentLinkedQueue<EventData>()

  /**
   * Starts at construction time, so restartSdk does nothing during the first 30 s after this
   * object is created.
   */
  var lastRestartTime = System.currentTimeMillis()

  val loginCache = ConcurrentLinkedQueue<EventData>()

  /**
   * One shared params object, sent with each replayed loginCache event that had no params of its
   * own.
   */
  val cacheFlagParams =
    JSONObject(
      mapOf(
        "cacheEventsBeforeLogin" to true
      )
    )

  override fun setUserProfile(
    uid: String,
    gender: String,
    account_create_time: Long,
    app_version: String,
    set_photo: Boolean,
    name: String,
  ) {
    AppLog.m(uid)
    var obj = JSONObject()
    try {
      obj.put("uid", uid)
      obj.put("gender", gender)
      if (account_create_time > 0) {
        // The input is in seconds, so a value of 1 becomes 1000 ms. Formatting uses the device's
        // default locale and time zone.
        val date = Date(account_create_time * 1000L)
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        val createTime = dateFormat.format(date)
        val dateFormat2 =
          SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val createDate = dateFormat2.format(date)
        obj.put("account_create_time", createTime)
        obj.put("account_create_date", createDate)
      }
      obj.put("app_version", app_version)
      obj.put("set_photo", set_photo)
      obj.put("name", name)
    } catch (e: JSONException) {
      e.printStackTrace()
    }

    EasyLog.log("setUserInfo $obj")
    AppLog.k(obj)

    // Because of this delay, events tracked within the next second still land in loginCache.
    GlobalScope.launch {
      delay(1_000)
      userSynced = true
    }
  }

  override fun flush() {
    AppLog.m(null)
    userSynced = false
  }

  /**
   * 事件埋点的事件类型
   *
   * @param event 事件名称
   * @param params 事件参数
   */
  override fun trackEventWithParams(event: String, params: Map<*, *>) {
    val obj = JSONObject(params)
    // In this branch the event is queued in both caches, sent at once, and may cause the SDK to be
    // initialised again.
    if (!AppLog.f()) {
      startupCache.add(EventData(event, obj))
      loginCache.add(EventData(event, obj))
      EasyLog.println("onEvent $event, not started, wait.", Log.WARN)
      AppLog.j(event, obj)
      restartSdk()
      return
    }
    // Before the profile is synced, the event is still sent live below and also kept for a flagged
    // replay.
    if (!userSynced) {
      loginCache.add(EventData(event, obj))
      EasyLog.println("onEvent $event, not login, add cache.", Log.INFO)
    }
    // Draining first sends earlier queued events ahead of this one.
    flushCache()
    AppLog.j(event, obj)
    if (AppEnv.debug) {
      EasyLog.log("onEvent $event,  $obj")
    }
  }

  override fun isEnabled(): Boolean {
    return AppLog.f()
  }

  override fun trackEvent(event: String) {
    if (!AppLog.f()) {
      startupCache.add(EventData(event, null))
      loginCache.add(EventData(event, null))
      EasyLog.println("onEvent $event, not started, wait.", Log.WARN)
      AppLog.i(event)
      restartSdk()
      return
    }
    if (!userSynced) {
      loginCache.add(EventData(event, null))
    }
    flushCache()
    AppLog.i(event)
    if (AppEnv.debug) {
      EasyLog.log("onEvent $event")
    }
  }

  /**
   * Serializes whole drains so replays from concurrent callers do not interleave.
   */
  @Synchronized
  fun flushCache() {
    while (!startupCache.isEmpty()) {
      var item = startupCache.poll()
      item?.apply {
        if (item.params == null) {
          AppLog.i(item.event)
        } else {
          AppLog.j(item.event, item.params)
        }
        if (AppEnv.debug) {
          EasyLog.log("processCache onEvent $item")
        }
      }
    }

    // userSynced is rechecked each iteration, so the loop stops if flush clears it mid-drain.
    while (userSynced && !loginCache.isEmpty()) {
      var item = loginCache.poll()
      item?.apply {
        if (item.params == null) {
          AppLog.j(item.event, cacheFlagParams)
        } else {
          // Sets the flag on the cached JSONObject itself, not on a copy.
          item.params.put("cacheEventsBeforeLogin", true)
          AppLog.j(item.event, item.params)
        }
        if (AppEnv.debug) {
          EasyLog.log("processCache cacheEventsBeforeLogin onEvent $item")
        }
      }
    }
  }

  fun restartSdk() {
    val now = System.currentTimeMillis()
    // For example, a call 10 s after the last attempt returns here, while one at 31 s proceeds and
    // resets the window.
    if (now - lastRestartTime < 1000 * 30) { //30s之内只允许重试一次
      return
    }
    lastRestartTime = now
    val isAgreePrivacy = AtaSetting.isPrivacyAgreed
    EasyLog.log("processReStart isAgreePrivacy=$isAgreePrivacy ")
    // Without privacy agreement nothing restarts, yet lastRestartTime has already advanced.
    if (isAgreePrivacy) {
      val up = ByteDanceStartUp(AppEnv.context)
      up.init()
      up.onPrivacyAgreed()
      // Re-sending the profile sets userSynced again after the restart.
      if (AppEnv.userInfo.hasCompleteLogin()) {
        setUserProfile(
          AppEnv.userInfo.uid.toString(),
          genderLabel(AppEnv.userInfo.gender),
          AppEnv.userInfo.createTime.toLong(),
          AppEnv.appFlavor,
          AppEnv.userInfo.avatar.isNotEmpty(),
          AppEnv.userInfo.username,
        )
      }
    }
  }
}
