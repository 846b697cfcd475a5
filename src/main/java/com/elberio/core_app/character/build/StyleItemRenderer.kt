/*
 * Renders one image-style entry of a lazy list by index: it looks up the style, makes a tap select
 * it through the view model, and marks it selected when its style field equals that of the current
 * selection. Reading selected.value during composition lets a new selection recompose the items.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier

import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.ImgStyle

class StyleItemRenderer(
    private val styles: List<ImgStyle>,
    private val selected: State<ImgStyle?>,
    private val viewModel: CharacterAvatarAIScreenViewModel
) {
    @Composable
    fun renderItem(scope: LazyItemScope, idx: Int) {
        val it = styles[idx]
        val mod = Modifier.noRippleClickable(StyleSelectAction(viewModel, it))
        // When the selection is null, no item counts as selected.
        imageStyle(mod, it, it.style == selected.value?.style)
    }
}
