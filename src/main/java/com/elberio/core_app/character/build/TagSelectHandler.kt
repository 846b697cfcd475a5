/*
 * Wraps a tag callback as its own function type; each call forwards the tag unchanged, with no
 * filtering.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.PromptChildTag

// 描述：把选中的标签透传给上层标签选择回调
internal class TagSelectHandler(private val callback: (PromptChildTag) -> Unit) : (PromptChildTag) -> Unit {
    override fun invoke(tag: PromptChildTag) {
        callback(tag)
    }
}
