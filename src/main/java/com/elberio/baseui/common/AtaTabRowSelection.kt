/*
 * Binds one destination to a selection callback, giving a no-argument function that reports that
 * destination when called.
 */
package com.elberio.baseui.common

import com.elberio.core_app.main.AtaDestination

internal class AtaTabRowSelection(
    val onTabSelected: (AtaDestination) -> Unit,
    val destination: AtaDestination
) : Function0<Unit> {
    override fun invoke() {
        selectDestination()
    }

    fun selectDestination() {
        onTabSelected(destination)
    }
}
