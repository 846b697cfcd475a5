/*
 * Returns a null key for every index, after indexing items so that an out-of-range index still
 * throws.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData

class ChatScreenItemKey(
    private val items: List<ImMsgData>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
