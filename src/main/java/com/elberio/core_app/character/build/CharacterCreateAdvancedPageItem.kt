/*
 * Renders a centered add-entry button for a lazy list: a rounded, clickable row with a small icon
 * and a label. A click runs an AddItemAction. That action reads the shared snapshot list's size
 * against UIConst.Character.maxCount. It then calls either callback with the list or
 * secondCallback with the localized R.string.m5 text.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.baseui.UIConst

import com.elberio.atares.R
import com.elberio.baseui.common.clickWithShape
import com.elberio.utils.AsyncImage

/**
 * Holds the shared list only to read its size and pass it on; any change to the list is left to
 * the callbacks.
 */
class CharacterCreateAdvancedPageItem(
    private val list: SnapshotStateList<Any?>,
    private val callback: (Any?) -> Unit,
    private val secondCallback: (Any?) -> Unit
) {
    @Composable
    fun invoke(item: LazyItemScope) {
        // The outer row spans the full width so that the narrower clickable row inside it sits
        // centered.
        Row(
            Modifier.fillMaxWidth(1.0F),
            Arrangement.Center,
            content = {
                val text = stringResource(R.string.m5)
                // The click action is rebuilt only when one of its inputs changes.
                val onClick = remember(list, callback, text, secondCallback) {
                    // The message is resolved here during composition because stringResource can
                    // only be called from a composable, not later from the click handler.
                    AddItemAction(
                        list,
                        callback,
                        text,
                        secondCallback
                    )
                }
                Row(
                    Modifier.clickWithShape(
                        RoundedCornerShape(8.dp),
                        Color.Transparent,
                        onClick
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                    content = {
                        Spacer(Modifier.width(9.dp))
                        AsyncImage(R.drawable.f0, null, Modifier.size(14.dp))
                        Spacer(Modifier.width(1.dp))
                        Text(
                            stringResource(R.string.f), Modifier.padding(
                                start = 0.dp,
                                top = 8.dp,
                                end = 12.dp,
                                bottom = 8.dp
                            ), Color.Black, 12.sp
                        )
                    })
            })
    }
}

/**
 * Adds an entry through onAdd; a list already holding UIConst.Character.maxCount entries instead
 * hands fullText to onFull.
 */
internal class AddItemAction(
    private val list: SnapshotStateList<Any?>,
    private val onAdd: (Any?) -> Unit,
    private val fullText: String,
    private val onFull: (Any?) -> Unit
) : () -> Unit {
    /**
     * Runs on each click and reads the list size at that moment, so entries added or removed since
     * composition are counted.
     */
    override fun invoke() {
        // The limit is inclusive: a size equal to maxCount already goes to onFull, while one fewer
        // goes to onAdd, which receives the whole list rather than a new item.
        if (list.size >= UIConst.Character.maxCount) onFull(fullText) else onAdd(list)
    }
}
