package com.elberio.core_app.router

import android.os.Bundle
import android.net.Uri
import com.elberio.utils.AppEnv
import com.elberio.utils.env.hasCompleteLogin
import com.elberio.utils.log.EasyLog
import me.reezy.cosmo.router.RouteInterceptor
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.RouteRequest
import me.reezy.cosmo.router.Router

/**
 * Logged-in users are never redirected; logged-out users reach only the listed URIs, and
 * everything else is sent to login.
 */
class LoginInterceptor : RouteInterceptor {
    override fun a(request: RouteRequest): Boolean {
        EasyLog.debug("intercept ${request.h()}")

        if (isLoggedIn()) {
            return false
        }

        // Matched on the URI without its query. Login must stay listed, or a request for it would
        // be sent to login again.
        when (request.h().buildUpon().clearQuery().build().toString()) {
            "ata://ata.fun/ataNativeH5",
            "ata://ata.fun/h5",
            "ata://ata.fun/atah5",
            "ata://ata.fun/login" -> {
                return false
            }
            else -> {
                // Not logged in yet
                val msg = "not logined. go login."
                EasyLog.log(msg, 5)
                return Router.l(request.b(), Uri.parse("ata://ata.fun/login"), Bundle(), null, RouteOptions())
            }
        }
    }

    fun isLoggedIn(): Boolean {
        return AppEnv.userInfo.hasCompleteLogin()
    }
}
