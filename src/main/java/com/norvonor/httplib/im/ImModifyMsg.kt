package com.norvonor.httplib.im

/**
 * im消息被修改
 */
data class ImModifyMsg(val msg: ImMsgData)
