/*
 * Maps a list index to whatever the content lambda builds from that index and its message.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData

class ChatScreenItemContent(
    private val content: (Int, ImMsgData) -> Any?,
    private val items: List<ImMsgData>
) : (Int) -> Any? {
    override operator fun invoke(index: Int): Any? {
        val item = items[index]
        return this.content(index, item)
    }
}
