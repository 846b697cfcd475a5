/*
 * Resets the home state's TTS character id by publishing a copied state.
 */
package com.elberio.core_app.main

/**
 * 清掉 homeState.ttsCid.
 */
class ClearTtsState(
    private val model: MainViewModel,
) {
    fun clearTtsState() {
        model._homeData.value = model._homeData.value.copy(ttsCid = null)
    }
}
