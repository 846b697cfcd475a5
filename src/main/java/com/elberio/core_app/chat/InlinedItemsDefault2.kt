/*
 * Maps an index to selector(items[index]); an index outside items throws.
 */
package com.elberio.core_app.chat

class InlinedItemsDefault2(
    private val selector: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = selector(items[index])
}
