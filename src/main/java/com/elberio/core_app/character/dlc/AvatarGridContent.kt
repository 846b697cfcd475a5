/*
 * Fills one row of a lazy grid with four image cells, chosen from images by the row index. Each
 * cell with a fileurl shows the image, a border when it matches selectedItem by fileurl, and a
 * checkbox that toggles selection through onItemSelect. Tapping the image itself only writes the
 * item into loadedState. Until the image reports a successful load, the cell draws a loading
 * animation and a 30-second progress bar over it.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.common.LoadingAnimation
import com.elberio.baseui.common.autoRunProgress
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.GenImageItem
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage

/**
 * The class implements the LazyGridScope function type, so an instance can be passed wherever a
 * grid content lambda is expected; each invoke reads the current values of these var properties.
 */
class AvatarGridContent(var images: List<GenImageItem>,
                        var row: Int,
                        var selectedItem: GenImageItem?,
                        var loadedState: MutableState<GenImageItem?>,
                        var onItemSelect : (GenImageItem) -> Unit,) : (LazyGridScope) -> Unit{
    override fun invoke(p1: LazyGridScope) {
        p1.populateGrid()
    }

    private fun LazyGridScope.populateGrid() {
        // A row is drawn only if all four of its images exist, e.g. with 10 images row 1 uses
        // indices 4 to 7, and row 2 would need 12, so it draws nothing and images 8 and 9 are not
        // shown.
        if (images.size < 4 * row + 4) {
            return
        }
        val list = images.subList(4 * row, 4 * row + 4)
        items(list.size) {

            val iv = list[it]

            Box(
                modifier = Modifier.aspectRatio(0.75f),
                contentAlignment = Alignment.TopStart,
            ) {

                val shape = RoundedCornerShape(20.dp)
                // The remembered flag starts false for each cell, so the loading overlay below
                // stays until AtaAsyncImage calls onSuccess.
                var loaded by remember {
                    mutableStateOf(false)
                }

                //顯示原圖
                if(!iv.fileurl.isNullOrEmpty())
                {
                    // Tapping the image records it in loadedState, which is separate from the
                    // selection reported through onItemSelect.
                    var imageModifier = Modifier.fillMaxSize().clip(shape)
                        .clickable {
                            loadedState.value = iv
                        }
                    // Selection is matched by fileurl, not by identity, so a null selectedItem
                    // never matches a non-empty url here.
                    if(iv.fileurl == selectedItem?.fileurl)
                    {
                        imageModifier = imageModifier.border(1.dp, CharacterColor.selectedBorder,RoundedCornerShape(20.dp))
                    }
                    AtaAsyncImage(
                        modifier = imageModifier,
                        data = iv.fileurl,
                        placeholder = R.drawable.avatar_placeholder,
                        onSuccess = {
                            loaded = true
                        },
                    )

                    //顯示選取按鈕
                    val isSelect = iv.fileurl == selectedItem?.fileurl
                    Box(modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(8.dp)
                        .noRippleClickable {
                            // Tapping an already selected item sends an empty GenImageItem instead
                            // of null, because the callback takes a non-null item; this clears the
                            // selection.
                            if (isSelect) {
                                onItemSelect.invoke(GenImageItem())
                            } else {
                                onItemSelect.invoke(iv)
                            }
                        }) {
                        AsyncImage(data = if(isSelect) R.drawable.ic_select_checked else R.drawable.ic_select_unchecked,
                            contentDescription = null,
                            modifier = Modifier
                                .size(19.dp)
                                .align(Alignment.BottomEnd))
                    }
                }
                // Items without a fileurl never set loaded, so their cell keeps showing the
                // loading overlay.
                if(!loaded)
                {
                    //顯示倒數loading
                    LoadingAnimation(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(CharacterColor.loadingBackground, shape)
                            .clip(shape),
                        alphaAnim = R.raw.avatar_loading
                    )
                    Column(modifier = Modifier.align(Alignment.BottomCenter),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start) {
                        // The bar is given only a fixed 30-second timer, not the real download
                        // progress.
                        autoRunProgress(modifier = Modifier
                            .width(103.dp)
                            .height(6.dp), timerSecond = 30L)
                        // The spacer keeps the progress bar 20dp above the bottom edge of the
                        // cell.
                        Spacer(modifier = Modifier.height(20.dp))
                    }
                }

            }
        }
    }
}
