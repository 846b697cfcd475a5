package com.norvonor.httplib.im

/**
 * Update type of an IM message (ImMsgData.utype): NoModify marks a message that can't be rewritten.
 */
enum class ImMsgUType(val value: Int) {
    Normal(0),
    NoModify(1),
}
