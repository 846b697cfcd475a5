package com.elberio.core_app.child

import androidx.navigation.NavHostController

class ChildSettingTooltipClick(
    private val controller: NavHostController,
    private val model: ChildModeViewModel,
) : () -> Unit {
    /**
     * Closes the activity through the model only when controller.S() returns false.
     */
    private fun onTooltipClick() {
        if (!controller.S())
            model.closeActivity()
    }

    override operator fun invoke() {
        onTooltipClick()
    }
}
