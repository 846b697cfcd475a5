/*
 * Callback that hands the given CharacterItem to MainNavController.navigateToCharacterItem, which
 * opens that item's destination.
 */
package com.elberio.core_app.main

import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_data.data.CharacterItem

internal object MainActivityHomePage12 : (CharacterItem) -> Unit {
    override fun invoke(item: CharacterItem) {
        MainNavController.navigateToCharacterItem(item)
    }
}
