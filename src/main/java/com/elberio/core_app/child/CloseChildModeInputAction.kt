/*
 * Singleton (String) -> Unit callback that ignores the string it receives.
 */
package com.elberio.core_app.child

internal object CloseChildModeInputAction :(String) ->Unit{
    override fun invoke(value: String) {

    }
}
