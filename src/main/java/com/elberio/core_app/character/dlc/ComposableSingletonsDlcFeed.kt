/*
 * Holds one fixed LazyItemScope item body, built once with the object. It only adds a 100 dp blank
 * Spacer to a lazy list.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsDlcFeed {
    val `lambda-1`: @Composable (LazyItemScope.() -> Unit) = {
        Spacer(modifier = Modifier.height(100.dp))
    }
}
