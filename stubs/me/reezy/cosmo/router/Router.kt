// Stand-in for the cosmo router (me.reezy.cosmo:router, not served), under the shortened names the app calls.
// Router.l opens a URI: the interceptors first (one returning true has taken the request over), then the
// activity that the route table holds for the URI (its query parameters and the extras go into the intent's
// extras), and only when no route matches, the handlers in the order they were added.
package me.reezy.cosmo.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import java.util.concurrent.CopyOnWriteArrayList
import me.reezy.cosmo.router.internal.RouteTable

interface RouteInterceptor {
    /** True when this interceptor has handled the request (e.g. sent it elsewhere). */
    fun a(request: RouteRequest): Boolean
}

interface RouteHandler {
    /** True when this handler has opened the request. */
    fun a(request: RouteRequest): Boolean
}

class RouteOptions

class RouteRequest internal constructor(private val context: Context, private val uri: Uri, internal val extras: Bundle) {
    fun h(): Uri = uri
    fun b(): Context = context
}

object Router {
    private val interceptors = CopyOnWriteArrayList<RouteInterceptor>()
    private val handlers = CopyOnWriteArrayList<RouteHandler>()
    @Volatile private var scheme: String? = null

    val a: Router get() = this

    /** Loads each module's route table, `<pkg>.generated.RouteLoader_<module name without '-'>`. */
    fun i(pkg: String, modules: Array<String>) {
        for (module in modules) {
            val loader = Class.forName("$pkg.generated.RouteLoader_${module.replace("-", "")}")
            loader.getMethod("load", RouteTable::class.java).invoke(loader.getDeclaredConstructor().newInstance(), RouteTable)
        }
    }

    /** The scheme given to URIs written without one. */
    fun c(scheme: String) {
        this.scheme = scheme
    }

    fun b(handler: RouteHandler) {
        handlers += handler
    }

    fun a(interceptor: RouteInterceptor) {
        interceptors += interceptor
    }

    fun m(context: Context, uri: Uri, extras: Bundle?): Boolean = l(context, uri, extras, null, RouteOptions())

    /** Opens [uri]; false when nothing took it. With a [requestCode] an activity context starts it for a result. */
    fun l(context: Context, uri: Uri, extras: Bundle?, requestCode: Int?, options: RouteOptions): Boolean {
        val full = scheme?.takeIf { uri.scheme == null }?.let { Uri.parse("$it://${uri.toString().trimStart('/')}") } ?: uri
        val request = RouteRequest(context, full, extras ?: Bundle())
        if (interceptors.any { it.a(request) }) return true
        val route = RouteTable.find(full) ?: return handlers.any { it.a(request) }
        if (route.interceptors?.any { it.a(request) } == true) return true
        val intent = Intent(context, route.target).addFlags(route.flags)
        if (full.isHierarchical) full.queryParameterNames.forEach { intent.putExtra(it, full.getQueryParameter(it)) }
        intent.putExtras(request.extras)
        if (requestCode != null && context is Activity) {
            context.startActivityForResult(intent, requestCode)
        } else {
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
        return true
    }
}

/** `ARouter.a(ctx, uri)` builds a request, its extras added by type, and `.a()` opens it; `ARouter.b` opens at once. */
object ARouter {
    fun a(context: Context, uri: String) = Builder(context, uri)

    fun b(context: Context, uri: String): Boolean = Builder(context, uri).a()

    class Builder internal constructor(private val context: Context, private val uri: String) {
        private val extras = Bundle()

        fun g(key: String, value: String?) = apply { extras.putString(key, value) }
        fun d(key: String, value: Long) = apply { extras.putLong(key, value) }
        /** A null value adds nothing. */
        fun e(key: String, value: Long?) = apply { if (value != null) extras.putLong(key, value) }
        fun c(key: String, value: Int) = apply { extras.putInt(key, value) }
        fun b(key: String, value: Boolean) = apply { extras.putBoolean(key, value) }
        fun f(key: String, value: Parcelable?) = apply { extras.putParcelable(key, value) }
        fun a(): Boolean = Router.l(context, Uri.parse(uri), extras, null, RouteOptions())
    }
}
