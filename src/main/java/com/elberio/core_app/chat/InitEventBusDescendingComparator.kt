/*
 * Sorts ImMsgData items newest first by descending ctime.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData
import java.util.Comparator

class InitEventBusDescendingComparator<T : ImMsgData> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // Swapped arguments reverse the order: for ctimes 5 and 9, 9 comes first.
        return compareValues(o2.ctime, o1.ctime)
    }
}
