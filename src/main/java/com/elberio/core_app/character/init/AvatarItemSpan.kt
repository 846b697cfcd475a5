/*
 * Turns a per-item span function into the (scope, index) form that a lazy grid's span parameter
 * takes. It runs spanFn on items[index] with the given scope as receiver.
 */
package com.elberio.core_app.character.init

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class AvatarItemSpan(
    private val items: List<Any?>,
    private val spanFn: LazyGridItemSpanScope.(Any?) -> GridItemSpan
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return scope.spanFn(items[index])
    }
}
