/*
 * Only reports a description-input click event through the model's staticApi, and calls nothing
 * else.
 */
package com.elberio.core_app.character.init

class OnDescriptionClick(
    private val model: CharacterInitViewModel
) {
    fun onDescriptionClick() {
        model.staticApi.trackEvent("DF_CHAR_CREATE_DESCRIPTION_INPUT_CLICK")
    }
}
