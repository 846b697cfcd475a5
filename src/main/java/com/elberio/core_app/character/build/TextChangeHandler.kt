/*
 * Adds no trimming or validation; every string, empty included, reaches the callback as given.
 */
package com.elberio.core_app.character.build

// 描述：把输入内容回传给上层回调
internal class TextChangeHandler(private val callback: (String) -> Unit) : (String) -> Unit {
    override fun invoke(value: String) {
        callback(value)
    }
}
