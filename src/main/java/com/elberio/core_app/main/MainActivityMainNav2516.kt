/*
 * Navigation argument setup that makes the argument default to "".
 */
package com.elberio.core_app.main

import androidx.navigation.NavArgumentBuilder

internal object MainActivityMainNav2516 : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.defaultValue = ""
    }
}
