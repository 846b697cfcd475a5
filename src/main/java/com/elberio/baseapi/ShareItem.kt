/*
 * Value type pairing an integer id with an icon resource and a display name; equality compares all
 * three.
 */
package com.elberio.baseapi

data class ShareItem(val id: Int, val iconResID: Int, val name: String)
