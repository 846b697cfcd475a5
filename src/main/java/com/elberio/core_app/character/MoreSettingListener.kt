/*
 * Listener for a more-settings choice that passes the selected CharacterMoreSetting to the model
 * only when isEditable is true. Otherwise the click is ignored.
 */
package com.elberio.core_app.character

import com.elberio.core_app.character.info.CharacterMoreSetting

class MoreSettingListener(
    private val isEditable: Boolean,
    private val model: CharacterActivityViewModel,
) : Function1<CharacterMoreSetting, Unit> {

    override fun invoke(p1: CharacterMoreSetting) {
        onSettingClick(p1)
    }

    private fun onSettingClick(setting: CharacterMoreSetting) {
        if (isEditable) {
            model.onMoreSettingChanged(setting)
        }
    }
}
