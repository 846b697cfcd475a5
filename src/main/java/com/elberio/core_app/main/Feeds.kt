package com.elberio.core_app.main

object Feeds: AtaDestination {
    /**
     * Route value is "overview", not the object's name.
     */
    override val route: String = "overview"
}
