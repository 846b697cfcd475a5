// Stand-in for the cosmo router's OutHttpHandler (not served): opens http(s) URIs in an outside app (a browser).
package me.reezy.cosmo.router.handler

import android.app.Activity
import android.content.Intent
import me.reezy.cosmo.router.RouteHandler
import me.reezy.cosmo.router.RouteRequest

class OutHttpHandler : RouteHandler {
    override fun a(request: RouteRequest): Boolean {
        val uri = request.h()
        if (uri.scheme != "http" && uri.scheme != "https") return false
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (request.b() !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // False when no app can open it.
        return runCatching { request.b().startActivity(intent) }.isSuccess
    }
}
