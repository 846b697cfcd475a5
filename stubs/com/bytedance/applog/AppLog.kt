// Stand-in for ByteDance DataFinder applog (com.bytedance.applog), which no registry serves: it
// keeps the configuration, the user and the events tracked after start in memory and makes its ids locally.
// The members carry the shortened names the project calls.
package com.bytedance.applog

import android.content.Context
import org.json.JSONObject
import java.util.UUID

/** Receives the SDK's own log lines. */
fun interface ILogger {
    fun a(s: String, throwable: Throwable?)
}

/** Server address set of the SDK. */
class UriConfig private constructor(val host: String, val extraHosts: Array<String>?) {
    companion object {
        @JvmStatic
        fun a(host: String, extraHosts: Array<String>?) = UriConfig(host, extraHosts)
    }
}

/** Start-up settings: app id, channel and the switches set by the shortened setters. */
class InitConfig(val aid: String, val channel: String) {
    var encryptor: com.bytedance.applog.encryptor.IEncryptor? = null
    var uriConfig: UriConfig? = null
    var userUniqueId: String? = null
    var appName: String = ""
    var versionName: String = ""
    var logger: ILogger? = null
    val switches = HashMap<String, Boolean>()

    fun A0(encryptor: com.bytedance.applog.encryptor.IEncryptor) { this.encryptor = encryptor }
    fun K0(config: UriConfig) { uriConfig = config }
    fun L0(uid: String) { userUniqueId = uid }
    fun M0(name: String) { appName = name }
    fun N0(version: String) { versionName = version }
    fun E0(logger: ILogger) { this.logger = logger }
    fun x0(on: Boolean) { switches["x0"] = on }
    fun y0(on: Boolean) { switches["y0"] = on }
    fun F0(on: Boolean) { switches["F0"] = on }
    fun C0(on: Boolean) { switches["C0"] = on }
    fun B0(on: Boolean) { switches["B0"] = on }
    fun I0(on: Boolean) { switches["I0"] = on }
    fun z0(on: Boolean) { switches["z0"] = on }
    fun D0(on: Boolean) { switches["D0"] = on }

    fun M(): String = aid
    fun N(): String = channel
    fun O(): String = versionName
}

object AppLog {
    /** One tracked event: its name and parameters. */
    data class Event(val name: String, val params: JSONObject?, val userUniqueId: String?)

    @Volatile var config: InitConfig? = null
        private set
    @Volatile private var started = false
    private var did = ""
    private var ssid = ""
    @Volatile var userUniqueId: String? = null
        private set
    val profile = JSONObject()
    val events: MutableList<Event> = java.util.Collections.synchronizedList(ArrayList())

    /** init: keeps the config and makes the device ids; tracking starts with [n]. */
    @JvmStatic
    fun g(context: Context, config: InitConfig) {
        this.config = config
        userUniqueId = config.userUniqueId
        if (did.isEmpty()) did = UUID.randomUUID().toString().replace("-", "")
        if (ssid.isEmpty()) ssid = UUID.randomUUID().toString()
        config.logger?.a("init aid=${config.aid}", null)
    }

    /** start */
    @JvmStatic
    fun n() {
        started = config != null
    }

    /** hasStarted */
    @JvmStatic
    fun f(): Boolean = started

    /** setUserUniqueID; null clears it. */
    @JvmStatic
    fun m(uid: String?) { userUniqueId = uid }

    /** profileSet */
    @JvmStatic
    fun k(obj: JSONObject) {
        obj.keys().forEach { profile.put(it, obj.get(it)) }
    }

    /** onEventV3 without parameters */
    @JvmStatic
    fun i(event: String) = j(event, null)

    /** onEventV3; an event before [n] (start) is not recorded. */
    @JvmStatic
    fun j(event: String, params: JSONObject?) {
        if (started) events.add(Event(event, params?.let { JSONObject(it.toString()) }, userUniqueId))
    }

    @JvmStatic
    fun getDid(): String = did

    @JvmStatic
    fun getSsid(): String = ssid
}
