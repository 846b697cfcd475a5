/*
 * Splits imUid at "+" into baseUid from the first part and an optional subUid from the second, and
 * ignores any further parts. A parse failure is logged, and any value not yet set keeps its
 * default of 0 or null.
 */
package com.norvonor.httplib.im

import com.elberio.utils.parseTrailingNumber
import com.elberio.utils.log.EasyLog

class ImUidParser(val imUid: String) {
    var baseUid: Long = 0
    var subUid: Long? = null
    init {
        try {
            val parts = imUid.split("+")
            baseUid = parts[0].parseTrailingNumber()
            if (parts.size > 1) {
                subUid = parts[1].toLong()
            }
        } catch (e: Exception) {
            EasyLog.log("parse imUid error: $imUid", 6)
            EasyLog.log(e, 6)
        }
    }
}
