/*
 * Turns a per-item key function into the index-based form by looking up items[index].
 */
package com.elberio.core_app.character.init

class AvatarItemKey(
    private val items: List<Any?>,
    private val keyFn: (Any?) -> Any
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return keyFn(items[index])
    }
}
