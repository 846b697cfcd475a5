/*
 * Regenerates the images first, then logs the avatar-switch event through the model's staticApi.
 */
package com.elberio.core_app.character.init

class OnAvatarSwitchClick(
    private val model: CharacterInitViewModel
) {
    fun onAvatarSwitchClick() {
        model.regenerateImages()
        model.staticApi.trackEvent("DF_CHAR_CREATE_AVATAR_SWITCH_CLICK")
    }
}
