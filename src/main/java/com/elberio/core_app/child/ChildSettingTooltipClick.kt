package com.elberio.core_app.child

import androidx.navigation.NavHostController

class ChildSettingTooltipClick(
    private val controller: NavHostController,
    private val model: ChildModeViewModel,
) : () -> Unit {
    /**
     * Closes the activity through the model only when there is no page to go back to.
     */
    private fun onTooltipClick() {
        if (!controller.popBackStack())
            model.closeActivity()
    }

    override operator fun invoke() {
        onTooltipClick()
    }
}
