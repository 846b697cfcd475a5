/*
 * Internal singleton whose composable content function emits no UI elements.
 */
package com.elberio.core_app.child

import androidx.compose.runtime.Composable

internal object ChildSettingScreenContent{
    @Composable
    fun content(){

    }
}
