/*
 * Navigation requests: move to a route with optional args, or pop the back stack.
 */
package com.elberio.core_app.main

sealed interface NavEvent {
    data class Navigate(val route: String, val args: List<Any>?) : NavEvent
    data class PopBackStack(val route: String?, val inclusive: Boolean) : NavEvent
}
