@file:JvmName("OpenerTypeNameKt")
package com.norvonor.httplib.im

/**
 * Analytics name of a suggested opener, from the message's reply type (ImMsgData.replyType).
 */
fun openerTypeName(replyType: Int?): String = replyType?.let { "type_$it" } ?: "default"
