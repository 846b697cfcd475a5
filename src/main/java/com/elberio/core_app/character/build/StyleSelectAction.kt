/*
 * Captures the view model and one style so a click handler needs no arguments; each invocation
 * calls selectStyle with that style.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.ImgStyle

// 描述：选中指定画风
internal class StyleSelectAction(private val viewModel: CharacterAvatarAIScreenViewModel, private val style: ImgStyle) : () -> Unit {
    override fun invoke() {
        viewModel.selectStyle(style)
    }
}
