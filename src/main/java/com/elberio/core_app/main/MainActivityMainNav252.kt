/*
 * Navigation argument setup that makes the argument default to 0L.
 */
package com.elberio.core_app.main

import androidx.navigation.NavArgumentBuilder

internal object MainActivityMainNav252 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.defaultValue = 0L
    }
}
