// Stand-in for the cosmo router's route table (me.reezy.cosmo.router.internal, not served): the generated
// RouteLoader_* classes fill it with `a(activity, uris, interceptors, intentFlags)`.
package me.reezy.cosmo.router.internal

import android.net.Uri
import java.util.concurrent.ConcurrentHashMap
import me.reezy.cosmo.router.RouteInterceptor

object RouteTable {
    class Route(val target: Class<*>, val interceptors: Array<out RouteInterceptor>?, val flags: Int)

    private val routes = ConcurrentHashMap<String, Route>()

    fun a(target: Class<*>, uris: Array<String>, interceptors: Array<out RouteInterceptor>?, flags: Int) {
        uris.forEach { routes[key(Uri.parse(it))] = Route(target, interceptors, flags) }
    }

    /** The route of [uri], matched on scheme, host and path (query and fragment left out). */
    fun find(uri: Uri): Route? = routes[key(uri)]

    private fun key(uri: Uri) = "${uri.scheme}://${uri.authority.orEmpty()}${uri.path.orEmpty().trimEnd('/')}"
}
