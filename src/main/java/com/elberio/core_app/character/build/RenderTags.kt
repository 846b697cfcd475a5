/*
 * Draws the tag section of a lazy list item: a 15 dp gap, a title row, a 9 dp gap, then
 * TagsWithAdd showing req.tagNameArr.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.baseui.common.SubTitleText
import com.elberio.core_data.data.CharacterUpdateReq

class RenderTags(
    private val req: CharacterUpdateReq,
    private val onTagAdd: (String, (Boolean) -> Unit) -> Unit,
    private val onTagDel: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.renderTags() {
        Spacer(modifier = Modifier.size(15.dp))

        Row {
            SubTitleText(R.string.character_tags_title)
        }

        Spacer(modifier = Modifier.size(9.dp))

        TagsWithAdd(
            tags = req.tagNameArr,
            onAddTag = onTagAdd,
            onDelTag = onTagDel
        )
    }
}
