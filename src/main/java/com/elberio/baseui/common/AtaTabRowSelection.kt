package com.elberio.baseui.common

/**
 * Click handler fixed to one destination, which it always passes to onTabSelected.
 */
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
