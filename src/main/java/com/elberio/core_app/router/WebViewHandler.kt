/*
 * Redirects http and https requests to the route given at construction, putting the full original
 * URI under the "url" key of a Bundle and returning Router.m's result; any other scheme, including
 * a missing one, returns false.
 */
package com.elberio.core_app.router

import android.net.Uri
import android.os.Bundle
import me.reezy.cosmo.router.RouteHandler
import me.reezy.cosmo.router.RouteRequest
import me.reezy.cosmo.router.Router

class WebViewHandler(
    private val route: String,
) : RouteHandler {
    override fun a(request: RouteRequest): Boolean {
        val uri = request.h()

        if (HTTP_SCHEME.contains(uri.scheme)) {
            val args = Bundle()
            args.putString(KEY_URL, uri.toString())
            return Router.m(request.b(), Uri.parse(route), args)
        } else {
            return false
        }
    }

    private companion object {
        const val KEY_URL = "url"
        val HTTP_SCHEME = setOf("http", "https")
    }
}
