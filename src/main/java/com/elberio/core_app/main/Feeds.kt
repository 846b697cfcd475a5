/*
 * A navigation destination whose route is "overview".
 */
package com.elberio.core_app.main

object Feeds: AtaDestination {
    val route: String = "overview"
}
