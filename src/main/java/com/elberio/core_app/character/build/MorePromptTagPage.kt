/*
 * Draws one page of a tag pager as a wrapping, vertically scrollable set of selectable chips. The
 * class holds the tag groups, the current selection and a click callback; renderTagPage takes a
 * page index, picks the group at that index and draws one chip per child tag. The selection is
 * only read here, and clicks are passed to the callback.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.core_data.data.PromptChildTag
import com.elberio.core_data.data.PromptTags

class MorePromptTagPage(private val tags: PromptTags,
                        private val selectedTags: List<PromptChildTag>,
                        private val onTagClick: (PromptChildTag) -> Unit) {

    @OptIn(ExperimentalFoundationApi::class, ExperimentalLayoutApi::class)
    @Composable
    fun PagerScope.renderTagPage(page: Int) {
        // maxItemsInEachRow of Int.MAX_VALUE puts no count limit on a row, so chips wrap only when
        // the width runs out.
        FlowRow(
            modifier =
                Modifier.fillMaxWidth()
                    .padding(horizontal = 18.dp)
                    .verticalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
            maxItemsInEachRow = Int.MAX_VALUE,
        ) {
            // page must be a valid index into tags.items.
            tags.items[page].promptChildTags.forEach { tag ->
                // A tag counts as selected when a tag with the same id is in the selection
                val selectedTag = selectedTags.firstOrNull { it.id == tag.id }
                // The click passes this page's tag, not the matching selection entry.
                selectableAvatarTag(
                    text = tag.cname,
                    selected = selectedTag != null,
                    horizontalPadding = 14.dp,
                    onClick = { onTagClick(tag) },
                    textSize = 12.sp,
                )
            }
        }
    }
}
