/*
 * Click handler for a DLC item: on the character page it opens the profile screen, and elsewhere
 * it opens the DLC editor for this item.
 */
package com.elberio.core_app.character

import android.content.Context
import com.elberio.core_app.character.dlc.DlcFrom
import com.elberio.core_app.character.dlc.DlcType
import com.elberio.core_data.data.DlcInfo

class DlcItemAction(
    private val isCharacterPage: Boolean,
    private val model: CharacterActivityViewModel,
    private val info: DlcInfo?,
    private val context: Context,
) : Function0<Unit> {

    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        if (isCharacterPage) {
            model.openProfileActivity()
        } else {
            // With a null info the click does nothing.
            info?.let { model.openDlcModify(context, it, DlcFrom.Profile, DlcType.Story) }
        }
    }
}
