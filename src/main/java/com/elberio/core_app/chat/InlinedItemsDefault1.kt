/*
 * Function object that maps any value, including null, to null.
 */
package com.elberio.core_app.chat

object InlinedItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(it: Any?) = null
}
