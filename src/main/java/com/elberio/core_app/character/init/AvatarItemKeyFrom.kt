/*
 * Works like AvatarItemKey, but the key may be null and the constructor parameters are in the
 * opposite order.
 */
package com.elberio.core_app.character.init

class AvatarItemKeyFrom(
    private val keyFn: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return keyFn(items[index])
    }
}
