/*
 * Draws one cell of a lazy grid of generated images. Until the item has a file url, the cell shows
 * a looping loading animation with a progress bar; after that it shows the image itself. The pick
 * lives in the shared MutableState, and a tap writes the item into it. Every cell that reads that
 * state recomposes, so the old pick loses its border and check mark and the new one gains them.
 * Cells match the pick by fileurl, not by object identity.
 */
package com.elberio.core_app.character.init

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.common.AnimatedBackground
import com.elberio.baseui.common.autoRunProgress
import com.elberio.core_data.data.GenImageItem
import com.elberio.utils.AtaAsyncImage

/**
 * Renders one avatar cell; avatarItem holds the current pick, and tapping a loaded image passes
 * that item to avatarItem.
 */
class AvatarItemContent(
    private val items: List<Any?>,
    private val avatarItem: MutableState<GenImageItem>
) {
    /**
     * This is an extension on LazyGridItemScope, so it can only be called from inside a lazy
     * grid's item content. The index must be a valid position in items.
     */
    @Composable
    fun LazyGridItemScope.renderItem(index: Int) {
        // Every element reached here must be a GenImageItem. A null or any other type makes this
        // cast throw.
        val item = items[index] as GenImageItem
        // A width-to-height ratio of 0.75 makes each cell taller than it is wide: a cell 120dp
        // wide is 160dp tall.
        Box(modifier = Modifier.aspectRatio(0.75f)) {
            // No image url yet: show the loading animation and progress bar
            if (item.fileurl.isNullOrEmpty()) {
                AnimatedBackground(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.Black, RoundedCornerShape(20.dp))
                        .clip(RoundedCornerShape(20.dp)),
                    animationSpec = R.raw.image_loading
                )
                Column(modifier = Modifier.align(Alignment.BottomCenter)) {
                    // The bar is 103dp by 6dp, and the spacer below it keeps it 20dp above the
                    // cell's bottom edge.
                    autoRunProgress(Modifier.width(103.dp).height(6.dp), 30L)
                    Spacer(modifier = Modifier.height(20.dp))
                }
            } else {
                AtaAsyncImage(
                    data = item.fileurl,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(RoundedCornerShape(20.dp))
                        .clickable { avatarItem.value = item }
                        .let {
                            // The border goes only on a cell whose url equals the current pick's
                            // url, so items that share a url would all show it.
                            if (item.fileurl == avatarItem.value.fileurl) {
                                it.border(1.dp, CharacterColor.selectedBorder, RoundedCornerShape(20.dp))
                            } else {
                                it
                            }
                        },
                    placeholder = R.drawable.image_placeholder
                )
                // The check mark sits in the bottom-end corner, inset 8dp. It draws above the
                // image because it comes later in the Box.
                if (item.fileurl == avatarItem.value.fileurl) {
                    Box(modifier = Modifier.align(Alignment.BottomEnd).padding(8.dp)) {
                        com.elberio.utils.AsyncImage(R.drawable.ic_selected, null, modifier = Modifier.size(19.dp).align(Alignment.BottomEnd))
                    }
                }
            }
        }
    }
}
